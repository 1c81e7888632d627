/*
 * Swing panel that lists the update files for the currently selected storage system and lets the
 * user check a server for newer files, load an offline update zip and download the rows ticked in
 * the table. Each button sets update_type and update_in_progress on the event thread, then starts
 * a worker thread that runs this object's run(), which dispatches on update_type to the
 * FileUpdateClass instance. That instance is built with this panel as its FileUpdateInterface. The
 * register* methods log progress, re-enable the button that matches update_type and reset both
 * fields, so only one operation runs at a time. offline_file_name is shared state: a successful
 * offline import fills it, and a later download then reads from that zip instead of the server.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.autoupdate.FileInfoListModel;
import com.telrazo.rts.autoupdate.FileUpdateClass;
import com.telrazo.rts.autoupdate.FileUpdateInterface;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.table.renderer.HyperLinkLabelRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.SortButtonRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.TableStringCellRenderer;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.ZipFilter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Also serves as the FileUpdateInterface callback and as the Runnable for every worker thread
 * started by the three buttons.
 */
public class UpdateApplication 
	extends JPanel
	implements FileUpdateInterface, Runnable {

    /**
     * resTT supplies tooltip texts, resRM this screen's strings and res shared strings; the three
     * are loaded once per class.
     */
    static ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");    
	static ResourceBundle res   = ResourceBundle.getBundle("com.telrazo.rts.util.Res");    
	
	/**
	 * Built once when the panel is created, so a later change to AppSettings.product_GUI_Title
	 * does not show until a new panel is made.
	 */
	String welcomeString = new StringBuffer("<HTML>&nbsp;" + AppSettings.product_GUI_Title + " " + resRM.getString("will_retrieve_a_list") + "</HTML>").toString();
	/**
	 * Path of the offline update zip last accepted by ChooseLocation. When not empty, run() sends
	 * DOWNLOAD_FILES to the import path. A CHECK_FILES run clears it.
	 */
	String offline_file_name = "";
	/**
	 * Filled by the file chooser's listener and copied into offline_file_name only when
	 * ChooseLocation ends with an approved file.
	 */
	String new_offline_file_name = "";
	
	JPanel displayPanel       = new JPanel();
	PanelHeaderLabel headerLabel = new PanelHeaderLabel();
	
	JPanel infoPanel = new JPanel();
		JLabel welcomeLabel       = new JLabel();
		PanelHeaderLabel statusLabel = new PanelHeaderLabel();
		/**
		 * Backs the status log; addMessage appends to it and each button clears it before starting
		 * its thread.
		 */
		DefaultListModel logModel = new DefaultListModel();
				JList logList = new JList(logModel);
				JScrollPane logScroll = new JScrollPane();
		JScrollPane fileTableScrollPane = new JScrollPane();
				/**
				 * As used below, column 0 holds the row's name, column 3 a Boolean tick and column
				 * 4 a readme file name.
				 */
				FileInfoListModel fileModel = new FileInfoListModel();
				JTable fileTable = new JTable(fileModel);
			
		
		IconButton checkUpdates = new IconButton();
		ActionListener checkUpdatesListener = null;

		IconButton downloadUpdates = new IconButton();
		ActionListener downloadUpdatesListener = null;

		IconButton displayImportUpdates = new IconButton();
	    ActionListener displayImportUpdatesListener = null;
		
		IconButton startRM = new IconButton();
	    ActionListener startRMListener = null;

    /**
     * Created near the end of jbInit with this panel as its callback target, so it is null until
     * jbInit reaches that point.
     */
    FileUpdateClass fileClass;  // used to perform application updates

    
    /**
     * Set by the three button handlers and cleared only by registerFinishedSuccess and
     * registerFinishedFailed. While it is set, further button presses return at once.
     */
    boolean update_in_progress = false;
	/**
	 * Values of update_type that run() switches on; NO_UPDATE marks an idle panel.
	 */
	public static final int NO_UPDATE       	     = 0;
	public static final int CHECK_FILES          	 = 1;
	public static final int DOWNLOAD_FILES       	 = 2;
	public static final int DISPLAY_IMPORT_FILES 	 = 4;
	
	int update_type = NO_UPDATE;
	
	/**
	 * Source flags for downloadSelectedFiles: the server manifest or the offline update manifest.
	 */
	public static final int INTERNET_TYPE = 0;
	public static final int IMPORT_TYPE   = 1;
	
	/**
	 * Set just before the check box is reverted in code, so the item event that the revert fires
	 * is ignored instead of asking the user a second time.
	 */
	boolean no_option_selected = false;
    PreparedStatement ctrlFWQuery = null;
    
    /**
     * Entry 0 is the localized "disabled" text, which downloadSelectedFiles compares against to
     * decide whether an offline bundle is wanted. The other entries are matched case-insensitively
     * in downloadOfflineFiles.
     */
    String[] offlineUpdateList = {resRM.getString("disabled"), "CS3102", "FS3102", "FX4102", "FX4208", "All"};
	JLabel offlineUpdateLabel = new JLabel();
	JComboBox offlineUpdateCombo = new JComboBox(offlineUpdateList);
	OfflineUpdateComboActionListener offlineListener = new OfflineUpdateComboActionListener();

	
	JCheckBox scanForUpdatesCheck = new JCheckBox();
	/**
	 * Asks the user to confirm each change of the automatic-update box. Yes persists the new
	 * state; no puts the box back.
	 */
	ItemListener scanForUpdatesListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
        	JCheckBox c = (JCheckBox) e.getSource();
       
        	if(no_option_selected) {
        		no_option_selected = false; // reset this flag
        		return;
        	}

        	// Holds the box's new selected state; true means the user is turning automatic update
        	// on.
        	boolean dont_display_change_password = c.isSelected();
        
        	String message = "";
        	if(dont_display_change_password)
        		message = resRM.getString("Are_you_sure_you_would_like_to_update_on_startup");
            else
        		message = resRM.getString("Are_you_sure_you_would_like_to_disable_update_on_startup");
		
        	int yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, message, resRM.getString("Automatic_Update"), 
        								JOptionPane.YES_NO_OPTION);
        	if(yesNo == JOptionPane.YES_OPTION)
            	WriteEnableAutoUpdate();
            else {
            	no_option_selected = true;	// ignore the event fired by reverting the check box
            	// setSelected fires itemStateChanged again; the flag set just above makes that
            	// nested call clear the flag and return.
            	c.setSelected(!dont_display_change_password);
            }
        }
    };  	
  
	

	/**
	 * Opens the readme file named in column 4 when such a cell is clicked.
	 */
	MouseAdapter tableMouseListener = new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
			
		}
		
		public void mouseExited(MouseEvent e) {
			// Puts back the normal cursor, since mouseMoved may have left the hand cursor set on
			// leaving the table.
			setCursor(AppLookAndFeel.normalCursor);
		}    

		public void mousePressed(MouseEvent e) {
			
		}
		public void mouseClicked(MouseEvent e) {
			// The x position gives a view column, which is converted to a model column so the
			// column 4 test still holds after the user drags columns around. The cell itself is
			// read with the view column, as getValueAt expects.
			int viewColumn = fileTable.getColumnModel().getColumnIndexAtX(e.getX());
			int column     = fileTable.convertColumnIndexToModel(viewColumn);
			int row        = fileTable.rowAtPoint(e.getPoint());
			 
			if(column == 4) {
				// The cell is cast to String and trimmed; an empty result means the row has no
				// readme and the click does nothing.
				String fileName = ((String)fileTable.getValueAt(row, viewColumn)).trim();

				if(fileName.length() > 0) {
					try {
						String file_name = fileName;
	
						// When GetMostRecentFile reports success the file is opened through
						// MainApp.LaunchPDF; otherwise an error dialog is shown. Exceptions are
						// only reported.
						if(fileClass.GetMostRecentFile(file_name))
							MainApp.LaunchPDF(file_name);
						else {
							JOptionPane.showMessageDialog(UpdateApplication.this,
									resRM.getString("failed_to_download_the_release_notes"),
									resRM.getString("view_readme_error"), JOptionPane.PLAIN_MESSAGE);
						}
					}
					catch(Exception ex) {
						Convert.DisplayStackTrace(ex);	
					}
				}
			}	
		}
	};    
	
	
	MouseMotionAdapter tableMotionListener = new MouseMotionAdapter() {
	    public void mouseDragged(MouseEvent e) {	   	
	    }

	    // Mirrors mouseClicked: the hand cursor appears only over non-empty column 4 cells, which
	    // are the cells a click acts on.
	    public void mouseMoved(MouseEvent e) {	    	
			int viewColumn = fileTable.getColumnModel().getColumnIndexAtX(e.getX());
			int column     = fileTable.convertColumnIndexToModel(viewColumn);
			int row        = fileTable.rowAtPoint(e.getPoint());
			 
			if(column == 4) {
				String fileName = ((String)fileTable.getValueAt(row, viewColumn)).trim();

				if(fileName.length() > 0) 		
					setCursor(AppLookAndFeel.handCursor);
				else	
					setCursor(AppLookAndFeel.normalCursor);
			}
			else 
				setCursor(AppLookAndFeel.normalCursor);
	    }
	};
	
		
	/**
	 * All layout, wiring and the first table load happen in jbInit.
	 */
	public UpdateApplication() {
      jbInit();
	}
	
	/**
	 * Builds the widgets, attaches listeners, lays out the panel, then creates fileClass and fills
	 * the table from local data, and finally applies tooltips. fileClass must exist before the
	 * table can be filled.
	 */
	void jbInit() {
      displayPanel.setLayout(new GridBagLayout());
      displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
	  displayPanel.setBorder(new SubtleSquareBorder(true));
	
	  welcomeLabel.setFont(AppLookAndFeel.NormalFont);
	  welcomeLabel.setBorder(BorderFactory.createEtchedBorder());  
	  welcomeLabel.setBackground(AppLookAndFeel.rtPanelCol);
	  welcomeLabel.setForeground(Color.darkGray);
	  welcomeLabel.setText(welcomeString);             
	  welcomeLabel.setOpaque(true);
	  	
	  headerLabel.setFont(AppLookAndFeel.boldNormalFont);  
	  headerLabel.setBackground(AppLookAndFeel.rtHeaderBg);
	  headerLabel.setForeground(AppLookAndFeel.rtLabelFg);
	  headerLabel.setText(resRM.getString("Update_Raidtec_Manager"));
	  headerLabel.setOpaque(true);
	
	  infoPanel.setBackground(AppLookAndFeel.rtPanelCol);
	  infoPanel.setLayout(new GridBagLayout());
	  
	  fileTableScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
	  fileTableScrollPane.setBorder(BorderFactory.createEtchedBorder()); 
	  // The table and the log each get a fixed 600 by 100 viewport as minimum and preferred size,
	  // so GridBagLayout cannot shrink them below that.
	  fileTableScrollPane.getViewport().add(fileTable, null);
	  Dimension tableDimension = new Dimension(600, 100);
  	  fileTableScrollPane.getViewport().setMinimumSize(tableDimension);
  	  fileTableScrollPane.getViewport().setSize(tableDimension);
  	  fileTableScrollPane.getViewport().setPreferredSize(tableDimension);
	  fileTable.setDefaultRenderer(String.class, new TableStringCellRenderer(true));
	  // Column 4 is drawn as a link, matching the hand cursor and click handling on that column.
	  fileTable.getColumnModel().getColumn(4).setCellRenderer(new HyperLinkLabelRenderer(true));
	
	  fileTable.getTableHeader().setDefaultRenderer(new SortButtonRenderer());
	  // The shared MainApp.tableHeaderListener handles header clicks; RemoveListeners detaches
	  // this same instance.
	  fileTable.getTableHeader().addMouseListener(MainApp.tableHeaderListener);
	  fileTable.setBackground(AppLookAndFeel.rtPanelCol);
	  fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  fileTable.setColumnSelectionAllowed(false);        
	  fileTable.setFont(AppLookAndFeel.NormalFont);
	  fileTable.setSelectionBackground(AppLookAndFeel.rtHeaderBg.brighter());
	  fileTable.setSelectionForeground(Color.white);
	  fileTable.setFont(AppLookAndFeel.NormalFont);
	  fileTable.setBorder(BorderFactory.createEtchedBorder());  
	  fileTable.addMouseMotionListener(tableMotionListener);
	  fileTable.addMouseListener(tableMouseListener);
	  
	  // Columns 2 and 3 are kept narrow (at most 80 pixels), column 5 is fixed near 100 and column
	  // 0 may grow to 280. The sizeWidthToFit calls at the end of jbInit run after these limits
	  // are set.
	  fileTable.getColumnModel().getColumn(2).setMaxWidth(80);
	  fileTable.getColumnModel().getColumn(2).setPreferredWidth(45);  
	  fileTable.getColumnModel().getColumn(2).setWidth(45);
	  fileTable.getColumnModel().getColumn(2).setResizable(true);
	
	  fileTable.getColumnModel().getColumn(3).setMaxWidth(80);
	  fileTable.getColumnModel().getColumn(3).setPreferredWidth(45);
	  fileTable.getColumnModel().getColumn(3).setWidth(45);	
	  fileTable.getColumnModel().getColumn(3).setResizable(true);
	
      	  fileTable.getColumnModel().getColumn(5).setMaxWidth(110);
          fileTable.getColumnModel().getColumn(5).setMinWidth(15);
          fileTable.getColumnModel().getColumn(5).setPreferredWidth(100);
          fileTable.getColumnModel().getColumn(5).setWidth(100);
          fileTable.getColumnModel().getColumn(5).setResizable(false);

      	  fileTable.getColumnModel().getColumn(0).setMaxWidth(280);
          fileTable.getColumnModel().getColumn(0).setMinWidth(20);
          fileTable.getColumnModel().getColumn(0).setPreferredWidth(130);
          fileTable.getColumnModel().getColumn(0).setWidth(130);
          fileTable.getColumnModel().getColumn(0).setResizable(true);
	
	 
	  statusLabel.setFont(AppLookAndFeel.boldNormalFont);  
	  statusLabel.setBackground(AppLookAndFeel.rtHeaderBg);
	  statusLabel.setForeground(AppLookAndFeel.rtLabelFg);
	  statusLabel.setText(res.getString("Status"));
	  statusLabel.setOpaque(true);
	
	  logScroll.setBackground(AppLookAndFeel.rtPanelCol);
	  logScroll.setBorder(BorderFactory.createEmptyBorder());
	  logScroll.setWheelScrollingEnabled(true);	
	  logModel.clear();
	  logList.setSelectionBackground(AppLookAndFeel.rtHeaderBg.brighter());
	  logList.setSelectionForeground(Color.white);
	  logList.setFont(AppLookAndFeel.NormalFont);
	  logList.setBackground(AppLookAndFeel.rtPanelCol);
	  logList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  logScroll.getViewport().setView(logList);
	  logScroll.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	  Dimension logDimension = new Dimension(600, 100);
  	  logScroll.getViewport().setMinimumSize(logDimension);
  	  logScroll.getViewport().setSize(logDimension);
  	  logScroll.getViewport().setPreferredSize(logDimension);
	
      
      // The saved setting is applied before the item listener is added, so this first setSelected
      // does not open the confirmation dialog.
      scanForUpdatesCheck.setSelected(AppSettings.enable_automatic_update);
      scanForUpdatesCheck.setText(resRM.getString("automatically_check_for_updates"));
      scanForUpdatesCheck.setBackground(AppLookAndFeel.rtPanelCol);
      scanForUpdatesCheck.addItemListener(scanForUpdatesListener);                
        
      
      offlineUpdateLabel.setText(resRM.getString("offline_update"));
      offlineUpdateLabel.setFont(AppLookAndFeel.boldNormalFont);
     
      Dimension fieldDimension = new Dimension(100, 20);
      // The prototype value sizes the combo to the "disabled" text. The fixed 100 by 20 size set
      // below then applies to the combo itself.
      offlineUpdateCombo.setPrototypeDisplayValue(resRM.getString("disabled"));
      // Index 0 is chosen before offlineListener is attached, so the download button keeps its
      // standard label at start-up.
      offlineUpdateCombo.setSelectedIndex(0);
      offlineUpdateCombo.setBackground(Color.white);
      offlineUpdateCombo.setOpaque(false);
      offlineUpdateCombo.addActionListener(offlineListener);
      offlineUpdateCombo.setPreferredSize(fieldDimension);
      offlineUpdateCombo.setSize(fieldDimension);
      offlineUpdateCombo.setMaximumSize(fieldDimension);
      offlineUpdateCombo.setMinimumSize(fieldDimension);
      
      // Each button handler only starts a background operation; the work itself is done in run().
      checkUpdatesListener = new ActionListener() {
    	  public void actionPerformed(ActionEvent e) {
    		  getUpdateFileList();
    	  }
      };
      checkUpdates.addActionListener(checkUpdatesListener);
      checkUpdates.setText(resRM.getString("check_internet_for_updates"));
      
      
      downloadUpdatesListener = new ActionListener() {
    	  public void actionPerformed(ActionEvent e) {
    		  getUpdatedfiles();
    	  }
      };
      downloadUpdates.addActionListener(downloadUpdatesListener);
      downloadUpdates.setText(resRM.getString("Download_Updates"));
            
      
      displayImportUpdatesListener = new ActionListener() {
    	  public void actionPerformed(ActionEvent e) {
    		  displayImportUpdateFiles();
    	  }
      };
      displayImportUpdates.addActionListener(displayImportUpdatesListener);
      displayImportUpdates.setText(resRM.getString("display_offline_updates"));
      
      
      startRMListener = new ActionListener() {
    	  public void actionPerformed(ActionEvent e) {
    		  
    	  }
      };
      startRM.addActionListener(startRMListener);
      startRM.setText(resRM.getString("Start_Raidtec_Manager"));
      
               
      // infoPanel rows: the file table across three columns, then the check box, offline label and
      // combo, then the status header, then the log across three columns.
      infoPanel.add(fileTableScrollPane,  new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0,
                                                                 GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(2, 6, 4, 5), 0, 0));
      infoPanel.add(scanForUpdatesCheck, new GridBagConstraints(0, 1, 1, 1, 1, 0,
                                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 4, 0), 0, 0));
      infoPanel.add(offlineUpdateLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                                                              GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 15), 0, 0));
      infoPanel.add(offlineUpdateCombo, new GridBagConstraints(2, 1, 1, 1, 1.0, 0,
                                                               GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
      infoPanel.add(statusLabel,  new GridBagConstraints(0, 2, 3, 1, 0, 0,
                                                         GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 3));
      infoPanel.add(logScroll,  new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0,
                                                       GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(2, 6, 2, 5), 0, 0));
      
      displayPanel.add(headerLabel,   new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,  new Insets(4, 4, 0, 4), 0, 3));
      displayPanel.add(welcomeLabel,   new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,  new Insets(2, 4, 4, 2), 0, 3));
      displayPanel.add(infoPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 3, 4, 3), 0, 0));
      
      
      this.setBackground(AppLookAndFeel.rtBackground);
      this.setLayout(new GridBagLayout());
      
      // The outer panel puts displayPanel across four grid columns with most of the vertical
      // weight. The buttons sit in columns 0, 1 and 3 of the row below, with column 2 left empty.
      this.add(displayPanel,    new GridBagConstraints(0, 0, 4, 1, 1.0, 3.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 6, 10), 0, 0));
      this.add(checkUpdates,		 new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 12, 4, 0), 0, 0));
      this.add(displayImportUpdates,   new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 12, 4, 0), 0, 0));
      this.add(downloadUpdates,	 new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 12, 4, 0), 0, 0));
      
      
      fileClass = new FileUpdateClass(this, FileUpdateClass.APPLICATION_MODE);            
  	
      // The first table comes from the locally saved update manifest for the selected system's
      // connection type, compared with the local file list. No network request is made while the
      // panel is built.
      ArrayList updateFileList = fileClass.getListOfFilesFromLocalUpdateMF(getSystemConnectionType());
      ArrayList localFileList  = fileClass.getListOfFiles(FileUpdateClass.LOCAL_FILE);
      fileModel.readFileData(updateFileList,  localFileList, MainApp.getSelectedSystem());
      
    
      // Columns are fitted after the data is loaded, so the widths reflect the loaded rows.
      fileTable.getColumnModel().getColumn(1).sizeWidthToFit();
      fileTable.getColumnModel().getColumn(3).sizeWidthToFit();
      fileTable.getColumnModel().getColumn(0).sizeWidthToFit();
      fileTable.getColumnModel().getColumn(5).sizeWidthToFit();
      fileTable.getColumnModel().getColumn(4).sizeWidthToFit();
      fileTable.getColumnModel().getColumn(2).sizeWidthToFit();     
      
      
      SetToolTips();
	}


  /**
   * Compares product names case-insensitively. "GUI" and any unlisted name map to
   * AppSettings.productName, while a listed model comes back in upper case; for example "fx4102"
   * gives "FX4102" and "FX4100" gives the product name. product must not be null.
   * downloadSelectedFiles uses the result to match manifest entries against table row names.
   */
  public static String translateProductToDisplay(String product) {
    if(product.toUpperCase().compareTo("GUI") == 0)
      return AppSettings.productName;
    
    if(product.toUpperCase().compareTo("CS3102") == 0)
      return "CS3102";
  
    if(product.toUpperCase().compareTo("FS3102") == 0)
	  return "FS3102";
  
    if(product.toUpperCase().compareTo("FX4102") == 0)
	  return "FX4102";
  
    if(product.toUpperCase().compareTo("FX4204") == 0)
	  return "FX4204";
    
    if(product.toUpperCase().compareTo("FX4208") == 0)
	  return "FX4208";
    
    return AppSettings.productName;
  }
   
  // maps the selected system's hardware type to the update connection type
  public static int getSystemConnectionType() {
	  // Hardware type to file group: SCSI SATA gives CS3102_FILES, 2GB fibre gives
	  // FS3102_2GB_FILES, 4GB fibre gives FX4102_4GB_FILES, and SSC or any other value gives
	  // APPLICATION_FILES.
	  int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
	  
	  if(controller_hardware == DefaultValues.CONTROLLER_SCSI_SATA)
		  return FileUpdateClass.CS3102_FILES;
	  if(controller_hardware == DefaultValues.CONTROLLER_FIBRE_SATA_2GB)
		  return FileUpdateClass.FS3102_2GB_FILES;	
	  else if(controller_hardware == DefaultValues.CONTROLLER_FIBRE_SATA_4GB)
		  return FileUpdateClass.FX4102_4GB_FILES;
	  else if(controller_hardware == DefaultValues.CONTROLLER_SSC)
		  return FileUpdateClass.APPLICATION_FILES;
      
	  return FileUpdateClass.APPLICATION_FILES;
  }

  /**
   * Detaches every listener this panel attached and nulls the components, for when the panel is
   * discarded. Each block is null-checked, so a second call does nothing. Afterwards, methods that
   * use these fields, such as SetToolTips, ClearToolTips or the register callbacks, would throw
   * NullPointerException.
   */
  void RemoveListeners() {
	  try {
		 
		  
			if(offlineUpdateCombo != null) {
				  offlineUpdateCombo.removeActionListener(offlineListener);
				  offlineListener = null;
				  offlineUpdateCombo = null;
			}
			
			if(scanForUpdatesCheck != null) {
				  scanForUpdatesCheck.removeItemListener(scanForUpdatesListener);
				  scanForUpdatesListener = null;
				  scanForUpdatesCheck = null;
			}
			
			if(checkUpdates != null) {
	      		// The button is passed as one of its own mouse listeners and is removed from that
	      		// list along with its action listener.
	      		checkUpdates.removeMouseListener(checkUpdates);
	      		checkUpdates.removeActionListener(checkUpdatesListener);
	      		checkUpdates = null;
	      		checkUpdatesListener = null;
			}
			
			if(downloadUpdates != null) {
	      		downloadUpdates.removeMouseListener(downloadUpdates);
	      		downloadUpdates.removeActionListener(downloadUpdatesListener);
	      		downloadUpdates = null;
	      		downloadUpdatesListener = null;
			}

  
			if(displayImportUpdates != null) {
				 displayImportUpdates.removeMouseListener(displayImportUpdates);
				 displayImportUpdates.removeActionListener(displayImportUpdatesListener);
				 displayImportUpdates = null;
				 displayImportUpdatesListener = null;
			}

			if(startRM != null) {
				 startRM.removeMouseListener(startRM);
				 startRM.removeActionListener(startRMListener);
				 startRM = null;
				 startRMListener = null;
			}

			// Resets the table's default renderer and header renderer to null, then removes the
			// three listeners it uses.
			if(fileTable != null) {
				fileTable.setDefaultRenderer(String.class, null);
				fileTable.getTableHeader().setDefaultRenderer(null);
				fileTable.getTableHeader().removeMouseListener(MainApp.tableHeaderListener);
				fileTable.removeMouseListener(tableMouseListener);
				fileTable.removeMouseMotionListener(tableMotionListener);
				tableMotionListener = null;
				tableMouseListener  = null;
				fileTable = null;
			}

	  }                   
	  catch(Exception ex){
		  Convert.DisplayStackTrace(ex);
	  }
  }

  /**
   * Starts a server check on a worker thread. The button is disabled and the log cleared first.
   * run()'s CHECK_FILES branch calls neither finish method itself, so the button stays disabled
   * until registerFinishedSuccess or registerFinishedFailed is called through the callback
   * interface, or until an exception reaches run()'s catch.
   */
  void getUpdateFileList() {
    if(update_in_progress) // can only process one button at a time 
      return;

    update_in_progress = true;

    update_type = CHECK_FILES;

    checkUpdates.setEnabled(false);   
    setCursor(AppLookAndFeel.hourglassCursor);
    checkUpdates.setCursor(AppLookAndFeel.hourglassCursor);
    logModel.removeAllElements();
       
    Thread t = new Thread(this, "Get file list");
    t.start();
  }

  /**
   * Same pattern as getUpdateFileList for picking and listing an offline update zip. Here run()
   * calls a finish method on every path.
   */
  void displayImportUpdateFiles() {
    if(update_in_progress) // can only process one button at a time 
      return;

    update_in_progress = true;

    update_type = DISPLAY_IMPORT_FILES;

    setCursor(AppLookAndFeel.hourglassCursor);   
    displayImportUpdates.setCursor(AppLookAndFeel.hourglassCursor);
    
    displayImportUpdates.setEnabled(false);
    logModel.removeAllElements();
       
    Thread t = new Thread(this, "Display import update files");
    t.start();
  }
    
  /**
   * Same pattern for downloading the ticked rows; run() chooses internet or import from
   * offline_file_name.
   */
  void getUpdatedfiles() {
    if(update_in_progress) // can only process one button at a time 
      return;

    update_in_progress = true;

    update_type = DOWNLOAD_FILES;
   
    setCursor(AppLookAndFeel.hourglassCursor);   
    downloadUpdates.setCursor(AppLookAndFeel.hourglassCursor);
    
    downloadUpdates.setEnabled(false);
    logModel.removeAllElements();
       
    Thread t = new Thread(this, "Get updated files");
    t.start();
  }
  
  
  /**
   * Runs on the worker thread started by a button and dispatches on update_type. Any exception is
   * reported and passed to registerFinishedFailed, which re-enables the button that matches
   * update_type.
   */
  public void run() {
    try {

      switch(update_type) {
      case CHECK_FILES:
    	    // Clearing the offline path here makes any later download use the server again.
    	    offline_file_name = "";
        // The server list for the selected system is compared with the local files, and the table
        // is reloaded from the result.
        ArrayList allFilesStored = fileClass.getListOfFilesFromServer(getSystemConnectionType());
        ArrayList localFilesSaved = fileClass.getListOfFiles(FileUpdateClass.LOCAL_FILE);
 	    fileModel.readFileData(allFilesStored, localFilesSaved, MainApp.getSelectedSystem());
 	        
        break;
      case DOWNLOAD_FILES:
    	  
    	    // A non-empty path exists only after a successful offline import, so the download then
    	    // reads from that zip.
    	    if(!offline_file_name.equals(""))
           downloadSelectedFiles(IMPORT_TYPE);    	    	
    	    else
           downloadSelectedFiles(INTERNET_TYPE);
        
        break;
     
      case DISPLAY_IMPORT_FILES:
    	  
    	  // Asks for a zip, extracts its manifest and reloads the table from the offline list
    	  // against the local files. A cancelled chooser or a failed extraction ends through
    	  // registerFinishedFailed.
    	  registerMessage(resRM.getString("selecting_the_location_of_the_offline_update_file"));
          if(ChooseLocation("Select offline update file")) { // upgrade must have been selected
        	 	
        	  	registerMessage(resRM.getString("offline_update_file_selected"));
        	  	if(fileClass.extractOfflineMfFile(offline_file_name)) {           // yes upgrade selected
        	  		ArrayList offlineFilesSaved = fileClass.GetOfflineFileList(getSystemConnectionType());
        	  		ArrayList localFiles = fileClass.getListOfFiles(FileUpdateClass.LOCAL_FILE);
        	  		fileModel.readFileData(offlineFilesSaved, localFiles, MainApp.getSelectedSystem());
            
        	  		registerFinishedSuccess(false);
        	  	} // end upgrade zip file works
        	  	else
        	  		registerFinishedFailed();
        	  } // end check if file was chosen
        	  else {	
        		  registerMessage(resRM.getString("import_updates_cancelled_as_no_file_was_selected"));          
					registerFinishedFailed(); // set flags and set button back to normal
        	  }
           	 
          break;
      default:
        // Reached only if run() starts while update_type holds NO_UPDATE or an unknown value;
        // nothing is reset.
        System.out.println("No other option available, check that update type is set correctly");
        break;
      }
    }
    catch (Exception ioEx) {
    	Convert.DisplayStackTrace(ioEx);
    	registerFinishedFailed();
    }
  }

  /**
   * Order matters: an offline bundle chosen in the combo is saved first. For IMPORT_TYPE the
   * method then ends. Otherwise the ticked rows are matched against a manifest, the matches are
   * downloaded, and any .bin firmware is version-checked. Example: combo on FS3102, INTERNET_TYPE,
   * no rows ticked: the bundle is saved, "offline_update_has_completed" is logged and success is
   * reported.
   */
  void downloadSelectedFiles(int download_type) {
	  
	  // Combo entries are Strings, so toString gives the entry's text.
	  String offline_str = offlineUpdateCombo.getSelectedItem().toString();
	  
	  if(offline_str.compareTo(resRM.getString("disabled")) != 0) {
		  downloadOfflineFiles(offline_str);
		  
		  if(download_type != INTERNET_TYPE) {
			  registerFinishedSuccess(false);
		      return;
		  }
	  }
	  // if no options are selected just display completed
	  if(!componentSelected()) {
		  if(offline_str.compareTo(resRM.getString("disabled")) != 0 && download_type == INTERNET_TYPE)
			  registerMessage(resRM.getString("offline_update_has_completed"));
		  else
			  registerMessage(resRM.getString("there_are_no_files_selected_for_update"));		 
		  registerFinishedSuccess(false);
		  return;
	  }
  
	  ArrayList downloadFileList;
	  Boolean check = null;
	  
	  // Internet downloads match against the list saved by the last check. Import downloads match
	  // against the offline update manifest.
	  if(download_type == INTERNET_TYPE)
		  downloadFileList = fileClass.getListOfFilesFromLocalUpdateMF(getSystemConnectionType());
	  else if(download_type == IMPORT_TYPE)
		  downloadFileList = fileClass.getListOfFiles(FileUpdateClass.OFFLINE_UPATE_FILE);          
	  else {
	
		  // Only reached for a type other than the two constants; the server manifest is then
		  // used.
		  registerMessage(resRM.getString("Incorrect_download_type_selected_using_internet_download_by_default"));
		  downloadFileList = fileClass.getListOfFilesFromLocalUpdateMF(getSystemConnectionType());
	  }
	  String fileName = "";  
	  String fileVersion = "";
	  String fwName = "";
	 
	  check = null;
	  fileName = "";
	  ArrayList downloadFiles = new ArrayList();
	  downloadFiles.clear();
	  ArrayList firmwareList = new ArrayList();
	  firmwareList.clear();
	  
	  // Rows are read through the model, so column 3 is the Boolean tick and column 0 the row name
	  // whatever the view order.
	  for(int x=0; x < fileTable.getModel().getRowCount(); x++) {
	
	      check = (Boolean)fileTable.getModel().getValueAt(x, 3); // this value is true or false
	      fileName = (String)fileTable.getModel().getValueAt(x, 0);
	           
	      if(check.equals(Boolean.TRUE)) { 
	    	  // Find corresponding file name in the downloaded file list         
	          String compareFileVersion = "";
	          String readmeFile = "";   
	          String product = "";
	          String compareFileName = "";
	          String readmeFileName = "";
	
	          boolean application_file_found = false;
	          boolean user_guide_found = false;
	          boolean file_found = false;
	      
	          // This will loop through all selected files
	          for(Iterator i = downloadFileList.iterator(); i.hasNext();) {
	            file_found = false;
			    ArrayList singleFileStored = (ArrayList)i.next();
			    new JCheckBox();
	
			    compareFileName    = (String)singleFileStored.get(0);
	            compareFileVersion = (String)singleFileStored.get(3);
			    product            = (String)singleFileStored.get(5);
	        
	            String compareDisplayName = translateProductToDisplay(product);
	                 	
			    // If the file is in the list then just download this file
			    if(compareDisplayName.toLowerCase().compareTo(fileName.toLowerCase()) == 0) {
			    	// contains keeps a file from being listed twice when several rows or entries
			    	// lead to it.
			    	if(!downloadFiles.contains(compareFileName)) {
			    		downloadFiles.add(compareFileName);
			    		if(compareFileName.endsWith(".bin")) {
			    			ArrayList fwEntry = new ArrayList();
			    			fwEntry.add(compareFileName);
			    			fwEntry.add(compareFileVersion);
			    			firmwareList.add(fwEntry);
			    		}
			    	}
			    }
			    // Otherwise match on the file name itself
			    else if(compareFileName.toLowerCase().compareTo(fileName.toLowerCase()) == 0) {
			    	if(!downloadFiles.contains(compareFileName)) {
			  	      	downloadFiles.add(compareFileName);
			    	}
			    }
	          }
	      }
	  }
      // if there are file names in this list then get them from the server            
      if(!downloadFiles.isEmpty()) {            
	       
      	if(download_type == INTERNET_TYPE)
	       fileClass.updateFromFtpServer(downloadFiles);
      	else if(download_type == IMPORT_TYPE)
	       fileClass.importUpdatesFromZip(offline_file_name, downloadFiles);
      	else {
	        registerMessage(resRM.getString("Incorrecet_download_type_selected_using_internet_download_by_default"));
		    fileClass.updateFromFtpServer(downloadFiles);
      	}

      	// For each downloaded .bin, the matching firmwareList entry (compared case-insensitively)
      	// supplies the version to check.
      	for (Iterator i = downloadFiles.iterator(); i.hasNext();) {
      		String file = (String)i.next();
      		
      		if(file.endsWith(".bin")) {
      			for (Iterator k = firmwareList.iterator(); k.hasNext();) {
	      			ArrayList fwEntry = (ArrayList)k.next();
	      			String tmpFileName = (String)fwEntry.get(0);
	      			
	      			if(tmpFileName.toLowerCase().compareTo(file.toLowerCase()) == 0) {
	      				String tmpFileVersion = (String)fwEntry.get(1);
				      	// The firmware path is built from the working directory and the file name.
				      	String loc = new StringBuffer(System.getProperty("user.dir")).append(System.getProperty("file.separator")).toString();
				      	int yesNo = JOptionPane.NO_OPTION;
				      	
				      	// The version is passed with its dots removed, together with the file
				      	// name.
				      	int versionCheck = MainApp.CompareFirmwareVersions(MainApp.RemoveDotFromFwVersion(tmpFileVersion.trim()), tmpFileName.trim());
				      	
				      	// Result 1 only logs a version error. Results 2, 3 and 4 ask about test,
				      	// beta or newer firmware. On yes, MainApp.firmware_path is stored and the
				      	// frame switches to Service Options under Administration. Any other result
				      	// does nothing.
				      	switch(versionCheck) {
				      	 	case 1:
				      	 		registerMessage(resRM.getString("incorrect_version_number_for_binary_file") + " " + tmpFileName.trim());
				      	 		break;
				      	 		
				      	 	case 2:
				      	 		yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, res.getString("The_firmware_currently_on_your_system_is_test"), res.getString("Release_Version"), JOptionPane.YES_NO_OPTION);
				      	 		if(yesNo == JOptionPane.YES_OPTION) {
				      	 			MainApp.firmware_path = new StringBuffer(loc).append(tmpFileName.trim()).toString();
				      	 		
				      	 			((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(res.getString("Service_Options"), res.getString("ADMINISTRATION"), true);
				      	 		}
				      	 		break;
				      	 		
				      	 	case 3:
				      	 		yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, res.getString("The_firmware_currently_on_your_system_is_beta"), res.getString("Release_Version"), JOptionPane.YES_NO_OPTION);
				      	 		if(yesNo == JOptionPane.YES_OPTION) {
					      	 		MainApp.firmware_path = new StringBuffer(loc).append(tmpFileName.trim()).toString();
					      	 		
					      	 		((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(res.getString("Service_Options"), res.getString("ADMINISTRATION"), true);
				      	 		}				      	 		
				      	 		break;
				      	 		
				      	 	case 4:
				      	 		yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, res.getString("The_downloaded_firmware_is_newer"), res.getString("Release_Version"), JOptionPane.YES_NO_OPTION);
				      	 		if(yesNo == JOptionPane.YES_OPTION) {
				      	 			MainApp.firmware_path = new StringBuffer(loc).append(tmpFileName.trim()).toString();
				      	 		
					      	 		((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(res.getString("Service_Options"), res.getString("ADMINISTRATION"), true);
				      	 		}
				      	 		
				      	 		break;
				      	}
	      			}
	      		}
      		}
      	}
      } // end checking for files           
      else { 
    	  // Rows were ticked but none matched a manifest entry, so the run ends with this message
    	  // and a success report.
    	  registerMessage(resRM.getString("there_are_no_files_selected_for_update"));
        registerFinishedSuccess(false);
      }
     }
    
  
	 /**
	  * Returns true at the first row whose column 3 holds TRUE; an empty table gives false.
	  */
	 boolean componentSelected() {
		 Boolean check = null;
		 
		 for(int x=0; x < fileTable.getModel().getRowCount(); x++) {
			  check = (Boolean)fileTable.getModel().getValueAt(x, 3);
			  if(check.equals(Boolean.TRUE)) 
		 			return true;
		 }
		 return false;
	 }
  
	 /**
	  * Asks where to save the bundle and passes that path to updateFromFtpServer with the file
	  * group for offline_str. "fx4208" uses the same group as "fx4102", and unknown names use
	  * ALL_FILES. A cancelled chooser downloads nothing. The finally block puts back the earlier
	  * offline_file_name, so the save target never becomes the zip used for imports.
	  */
	 void downloadOfflineFiles(String offline_str) {
		 String previous_file_name = offline_file_name;
		 try {
			 if(ChooseLocation(resRM.getString("select_offline_update_file"))) {
				 
				 if(offline_str.toLowerCase().compareTo("fs3102") == 0)
					 fileClass.updateFromFtpServer(FileUpdateClass.FS3102_2GB_FILES, FileUpdateClass.OFFLINE_DATA_CENTER_UPDATE, offline_file_name);
				 else if(offline_str.toLowerCase().compareTo("cs3102") == 0)
					 fileClass.updateFromFtpServer(FileUpdateClass.CS3102_FILES, FileUpdateClass.OFFLINE_DATA_CENTER_UPDATE, offline_file_name);
				 else if(offline_str.toLowerCase().compareTo("fx4102") == 0)
					 fileClass.updateFromFtpServer(FileUpdateClass.FX4102_4GB_FILES, FileUpdateClass.OFFLINE_DATA_CENTER_UPDATE, offline_file_name);
				 else if(offline_str.toLowerCase().compareTo("fx4208") == 0)
					 fileClass.updateFromFtpServer(FileUpdateClass.FX4102_4GB_FILES, FileUpdateClass.OFFLINE_DATA_CENTER_UPDATE, offline_file_name);
				 else if(offline_str.toLowerCase().compareTo("all") == 0)
					 fileClass.updateFromFtpServer(FileUpdateClass.ALL_FILES, FileUpdateClass.OFFLINE_DATA_CENTER_UPDATE, offline_file_name);
				 else {
					 System.out.println("System type " + offline_str.trim() + " is not supported, downloading all update files");
					 fileClass.updateFromFtpServer(FileUpdateClass.ALL_FILES, FileUpdateClass.OFFLINE_DATA_CENTER_UPDATE, offline_file_name);
				 }
			 }		 
		 }
		 catch(Exception ex) {
			 Convert.DisplayStackTrace(ex);
		 }
		 finally {
			 offline_file_name = previous_file_name;
		 }
	 }
	 
  /**
   * Used to choose the offline update file
   */
  boolean ChooseLocation(String title) {
    JFileChooser fc = new JFileChooser();
    final String msg_title = title;
    JOptionPane confirmDialog = new JOptionPane();
    // Cleared first so that a cancel, an error result or a declined overwrite all leave it empty
    // and the method returns false.
    new_offline_file_name = "";
   
    fc.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	
        	try {        		
	    		// Only the approve action is handled. While it runs, the frame is made
	    		// non-focusable, and the finally block makes it focusable again; the wait loop
	    		// below watches for that.
	    		if ( e.getActionCommand().toLowerCase().compareTo(JFileChooser.APPROVE_SELECTION.toLowerCase()) == 0 ) {
        		
	    			AppSettings.currentFrame.setFocusableWindowState(false);
	    			
	    			new_offline_file_name = "";
	    			String action = e.getActionCommand();
		  			File new_file = fc.getSelectedFile();
		  			
		  			if ( new_file != null ) {
		  				// The overwrite question is asked only while a download is running, when
		  				// the chosen file is a save target. Answering no returns with the name
		  				// still empty.
		  				if ( new_file.exists() && update_type == DOWNLOAD_FILES ) {
		  					int choice = JOptionPane.showConfirmDialog(AppSettings.currentFrame, res.getString("File_already_exists"), msg_title, JOptionPane.YES_NO_OPTION);
		  					if ( choice != JOptionPane.YES_OPTION ) {
		  						return;
		  					}
		  				}// end check if file already exists                             
		  				
		  				String file_path = new_file.getAbsolutePath();
		  				// A path without ".zip" gets it appended, so "update" becomes
		  				// "update.zip". The check is case-sensitive.
		  				if(!file_path.endsWith(".zip"))
	  						file_path += ".zip";
		  				
	  					new_offline_file_name = file_path;
	  				
		  			}// end check that file is valid                
		  			
	    		}//end on event	
      		}
      		catch(Exception ex) {}
      		finally {	
      			AppSettings.currentFrame.setFocusableWindowState(true);
      		}
        }// end action performed
      }// end inner class
    );// end action listener

   
	fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
   	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
   	fc.setFileFilter(new ZipFilter());
   	
   	fc.setDialogTitle(res.getString("Select_File"));    
    
	int  returnVal = fc.showDialog(AppSettings.currentFrame, res.getString("Select"));     
    
    if(returnVal == JFileChooser.CANCEL_OPTION)  
      return false;   
    
    // From a worker thread, an empty invokeAndWait lets already queued events, including the
    // chooser's listener, run before the result is read.
    if(!SwingUtilities.isEventDispatchThread()) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
      }
      catch(Exception ex){}
    }
    
    // wait until the file chooser listener has finished with the frame
    while(!AppSettings.currentFrame.isFocusableWindow()) {
		try {
			Thread.sleep(20);
		}
		catch(Exception ex){}
	  }
      
    String ipStr =  (confirmDialog.getInputValue().toString());
    
    if(returnVal == JFileChooser.CANCEL_OPTION)
      return false;
    
    // Only an approved, non-declined choice leaves a name here. It is moved into offline_file_name
    // and the staging field is cleared.
    if( new_offline_file_name.compareTo("") == 0)
      return false;
    else {
      offline_file_name = new_offline_file_name;
      new_offline_file_name = "";
      return true;
    }
    
  }


  /**
   *  This code adds a message to the log list
   */
  public synchronized void addMessage(String message) {
    if(!message.trim().equals(""))
    	logModel.add(logModel.getSize(), message);
    int componentCount = logModel.getSize();
    if(componentCount > 0)
      logList.ensureIndexIsVisible(componentCount-1);
    
    // Reapplies the scroll pane's look and feel, which forces it to lay out and repaint with the
    // new entry.
    logScroll.updateUI();
  }

  /**
   * Callback entry for fileClass and run(); it only forwards to addMessage.
   */
  public void registerMessage(String message) {
    addMessage(message);
  }
  
  /**
   * Re-enables the button that matches update_type and restores the cursors. It then resets
   * update_type and update_in_progress so another button can start. restart_flag changes only the
   * download message. If update_type is already NO_UPDATE, only the reset happens.
   */
  public void registerFinishedSuccess(boolean restart_flag) {
    switch(update_type) {
    case CHECK_FILES:
      addMessage(resRM.getString("checking_for_updates_is_finished"));     
      checkUpdates.setEnabled(true);
      setCursor(AppLookAndFeel.normalCursor);
      checkUpdates.setCursor(AppLookAndFeel.handCursor);
      
      // A finished check drops any offline path, so the next download goes to the server.
      offline_file_name = "";
      break;
    case DOWNLOAD_FILES:
      if(!restart_flag)
        addMessage(resRM.getString("updating_files_has_finished"));    
      else
        addMessage(resRM.getString("downloading_files_finished_restart_application")); 
      
      // Putting the combo back on its first entry fires offlineListener, which resets the download
      // button's label.
      offlineUpdateCombo.setSelectedItem(resRM.getString("disabled"));
	  downloadUpdates.setEnabled(true);
      setCursor(AppLookAndFeel.normalCursor);
	  downloadUpdates.setCursor(AppLookAndFeel.handCursor);
      
      break;    
    case DISPLAY_IMPORT_FILES:
        addMessage(resRM.getString("downloading_files_finished_restart_application"));
    	displayImportUpdates.setEnabled(true);
    	displayImportUpdates.setCursor(AppLookAndFeel.handCursor);
    	setCursor(AppLookAndFeel.normalCursor);
    
    	break;
    }
    update_type = NO_UPDATE;
    update_in_progress = false;
  }

  /**
   * Mirrors registerFinishedSuccess with failure messages. A failed download keeps the combo
   * selection and offline_file_name as they are.
   */
  public void registerFinishedFailed() {
    switch(update_type) {
    case CHECK_FILES:        
    	offline_file_name = "";
      	addMessage(resRM.getString("unable_to_check_for_updates"));        
	    checkUpdates.setEnabled(true);
	    setCursor(AppLookAndFeel.normalCursor);
	    checkUpdates.setCursor(AppLookAndFeel.handCursor);
	    break;
    case DOWNLOAD_FILES:
      addMessage(resRM.getString("errors_occurred_while_trying_to_download_updates"));        
      downloadUpdates.setEnabled(true);
      setCursor(AppLookAndFeel.normalCursor);
      downloadUpdates.setCursor(AppLookAndFeel.handCursor);
      break;     
    case DISPLAY_IMPORT_FILES:
	      addMessage(resRM.getString("display_import_offline_update_files_did_not_complete_successfully"));        
	      displayImportUpdates.setEnabled(true);
	      displayImportUpdates.setCursor(AppLookAndFeel.handCursor);
	      setCursor(AppLookAndFeel.normalCursor);
	      break;     
    }
    update_type = NO_UPDATE;
    update_in_progress = false;
  }
  
  /**
   * Restart requests from fileClass have no effect on this panel.
   */
  public void registerRestart() {
  }


  /**
   * Called only after the user confirms, so the stored setting matches the box.
   * MainApp.WriteApplicationSettings then persists it.
   */
  void WriteEnableAutoUpdate() {
	AppSettings.enable_automatic_update = scanForUpdatesCheck.isSelected();
	
	MainApp.WriteApplicationSettings();
  }

  /**
   * Does nothing when tooltips are turned off. checkUpdates and displayImportUpdates are set
   * twice, and the later key wins. A missing key throws; the exception is reported and later
   * tooltips stay unset.
   */
  public void SetToolTips() {
	  try {
		  if(!AppSettings.enable_tooltips)
			  return;
		  
		  welcomeLabel.setToolTipText(resTT.getString("welcome_tt"));
		  statusLabel.setToolTipText(resTT.getString("status_tt"));
		  checkUpdates.setToolTipText(resTT.getString("check_updates_tt"));
		  downloadUpdates.setToolTipText(resTT.getString("download_updates_tt"));
		  displayImportUpdates.setToolTipText(resTT.getString("display_offline_updates_tt"));
		  startRM.setToolTipText(resTT.getString("start_tt"));
		  scanForUpdatesCheck.setToolTipText(resTT.getString("rf_for_updates_tt"));
		  checkUpdates.setToolTipText(resTT.getString("check_internet_for_updates_tt"));
		  displayImportUpdates.setToolTipText(resTT.getString("display_offline_updates_tt"));
		  offlineUpdateLabel.setToolTipText(resTT.getString("offline_update_tt"));
		  offlineUpdateCombo.setToolTipText(resTT.getString("offline_update_tt"));	
	  }
	  catch(Exception ex) {
		  Convert.DisplayStackTrace(ex);
	  }
  }
 
  /**
   * A null text removes each tooltip. Expects the components not yet nulled by RemoveListeners.
   */
  public void ClearToolTips() {
	  welcomeLabel.setToolTipText(null);
	  statusLabel.setToolTipText(null);
	  checkUpdates.setToolTipText(null);
	  downloadUpdates.setToolTipText(null);
	  displayImportUpdates.setToolTipText(null);
	  startRM.setToolTipText(null);
	  scanForUpdatesCheck.setToolTipText(null);
	  checkUpdates.setToolTipText(null);
	  displayImportUpdates.setToolTipText(null);
	  offlineUpdateLabel.setToolTipText(null);
	  offlineUpdateCombo.setToolTipText(null);	
  }
  
  /**
   * Labels the download button for a server download when the combo reads disabled, and for an
   * offline download otherwise.
   */
  private class OfflineUpdateComboActionListener implements ActionListener {
  	
  	public OfflineUpdateComboActionListener() {}
  	
  	public void actionPerformed( ActionEvent e ) {
  		try {
  			String updateType = ((String)offlineUpdateCombo.getSelectedItem());
  			
  			// The text here comes from res under "Disabled", while the combo's first entry comes
  			// from resRM under "disabled". Both bundles must hold the same text for that entry to
  			// bring back the standard label.
  			if(updateType.equals(res.getString("Disabled")))
  				downloadUpdates.setText(resRM.getString("Download_Updates"));
  			else
  				downloadUpdates.setText(resRM.getString("Download_Offline_Updates"));
  		}
  		catch(Exception ex) {
  			// Any exception, such as a null selection, falls back to the standard label.
  			System.out.println("Failed to get offline update string, assuming disabled by default");
  			downloadUpdates.setText(resRM.getString("Download_Updates"));
  		}
  	}
   }

  
}
