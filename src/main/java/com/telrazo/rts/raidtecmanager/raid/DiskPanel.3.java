package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * Panel showing disk and RAID information: the labels, fields, capacity displays
 * and sparing controls, laid out in split panes, plus a refresh timer.
 */
class DiskPanel extends JPanel {
	
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	
	String san_wwn;

	/** The String value of the screen. Depending on its type differnt content is shown on screen */
	String screen_name ;
	/** Name of the RAID selected by the user*/
	String raid_name ;
	
	//Panels
	
	/** Panel showing the disks; placed in the enclosure display */ 
	JPanel diskDisplayPanel= new JPanel();
	
	JPanel spareComboPanel = new JPanel();
	
	/** The details of the selected disk */ 
	JPanel diskDetailsPanel = new JPanel();
	
	/** right panel holding the enclosure display */
	JPanel rightPanel = new JPanel();
	
	/** left panel contains information about raid. Filled for modify and assign local screens */
	JPanel leftPanel = new InfoPanel();
	
	DescInfoLabel SpareLabel = new DescInfoLabel(res.getString("Spare_Strategy"));
	InfoLabel  SpareStatus = new InfoLabel() ;
	DescInfoLabel SpaceNeededLabel = new DescInfoLabel(resRM.getString("Capacity_Needed") + " (GB)");
	InfoLabel SpaceNeededValue = new InfoLabel();
	
	/** Titled border of the RAID information panel */
	TitledBorder raidTitleBorder = null;
	
	
	
	DescInfoLabel locationLabel= new DescInfoLabel(res.getString("Location"));
	DescInfoLabel manufacturerLabel= new DescInfoLabel(res.getString("Manufacturer"));
	DescInfoLabel modelLabel= new DescInfoLabel(res.getString("Model"));
	DescInfoLabel serialNumberLabel= new DescInfoLabel(res.getString("Serial_Number"));
	DescInfoLabel diskTypeLabel= new DescInfoLabel(res.getString("Type"));
	InfoLabel diskType= new InfoLabel();
	DescInfoLabel sizeLabel= new DescInfoLabel(res.getString("capacity_gb"));
	DescInfoLabel stateLabel= new DescInfoLabel(res.getString("State"));
	InfoLabel location=  new InfoLabel();
	InfoLabel  manufacturer=new InfoLabel();
	InfoLabel model = new InfoLabel();
	InfoLabel serialNumber = new InfoLabel();
	InfoLabel size = new InfoLabel();
	InfoLabel state = new InfoLabel();
	DescInfoLabel usageLabel = new DescInfoLabel();
	JTextPane usagePane = new JTextPane();
	PanelHeaderLabel diskInfoLabel = new PanelHeaderLabel(); //gets the header "Selected Disk Information"
	JLabel instructionLabel = new JLabel();
	JLabel noteLabel = new JLabel();
	JScrollPane enclosureDisplay= new JScrollPane();//add  diskDisplayPanel to this one
	JScrollPane detailDisplay = new JScrollPane(); // holds diskDetailsPanel
	JLabel missingDiskLabel = new JLabel(); // the Label set in case of disk missing

	JLabel currentCapacityLabel = new JLabel();
	JLabel currentCapacity = new JLabel();//gets the current Capacity
	JPanel raidDetailsPanel = new JPanel();//containes the rows: "Current Capacity", "Total Selected Capacity", "Net Usable Capacity", "Unusable Capacity"
	JLabel raidCapacityLabel = new JLabel();//gets the label for the gross or total selected capacity
	JLabel raidCapacity = new JLabel();//gets the Capacity (without caption, only numbers) 
	JLabel netusableCapacityLabel = new JLabel();//gets the label:"Net Usable Capacity"
	JLabel netusableCapacity = new JLabel();//gets net usable Capacity' (Not carption;numbers only)
	JLabel UnusableCapacityLabel = new JLabel();//labels: Unusable Capacity
	JLabel UnusableCapacity = new JLabel();
	
	
	/** Label to display Global sparing */
	JLabel sparingStrategyLabelSpared = new JLabel();
	
	/** Label "RAID": Captions -and- contents */
	JLabel raidNameLabel = new JLabel();
	JLabel raidNameDisplayLabel = new JLabel();

	
	/** Label "Capacity": Captions -and- Value-to-Display" */
	JLabel raidInfoCapacityLabel = new JLabel();
	JLabel raidCapacityInGB = new JLabel();

    
	/** Label "RAID Level": Captions -and- contents */
	JLabel raidLevelLabel = new JLabel();
	JLabel raidLevelValue = new JLabel();
	
	/** Label "No. Rows": Captions -and- contents */
	JLabel numRowsLabel = new JLabel();
	JLabel numRowsValue = new JLabel();
	
	/**Radio buttons for global sparing */
	JRadioButton yesGlobal = new JRadioButton(res.getString("Yes"));
    JRadioButton noGlobal = new JRadioButton(res.getString("No"));
    
    	/** listeners */
		ActionListener globalRadioListener = null;
			
		/** Timer started at the end of jbInit */
		Timer timer = null; 

		/* listener for the timer */
		ActionListener timerListener= null;
	
	
	/** Listener for modify button */
	ActionListener modifyListener = null;
	
	/**Add/remove button panel, shown on the Assign_Local_Spare screen */
	AddRemovePanel buttonPanel = new AddRemovePanel();
	
	//Button
	IconButton Modify = new IconButton();
	
	
	 /**
	  * Builds the whole panel from the current field values, so screen_name, raid_name and
	  * modifyListener must be set before it runs. A null screen_name throws at the first equals
	  * call. Any name other than "Status", "Create", "Expand", "Modify" and "Assign_Local_Spare"
	  * still gets the assign instruction text, but no left or centre content.
	  */
	 public void jbInit(){
		
		// Captured once here; the timer listener reuses this value.
		san_wwn = MainApp.getSelectedSystem();
		
		setGIFIcons();
		setLayout(new GridBagLayout());
	    setBackground(AppLookAndFeel.rtPanelCol);
	     
	    setOpaque(true);	
	
		/* Create main panel for display  */		
		diskDisplayPanel.setLayout(new GridBagLayout());
		diskDisplayPanel.setBorder(BorderFactory.createEmptyBorder());
		diskDisplayPanel.setBackground(AppLookAndFeel.rtPanelCol);
		
		
		spareComboPanel.setLayout(new GridBagLayout());
		spareComboPanel.setBorder(BorderFactory.createEmptyBorder());
		spareComboPanel.setBackground(AppLookAndFeel.rtPanelCol);
		
		
		enclosureDisplay.setBorder(BorderFactory.createEmptyBorder());
		enclosureDisplay.setBackground(AppLookAndFeel.rtPanelCol);
		
		
		detailDisplay.setBorder(BorderFactory.createEmptyBorder());
		detailDisplay.setBackground(AppLookAndFeel.rtPanelCol);
		
		diskDetailsPanel.setBackground(AppLookAndFeel.rtPanelCol);
		diskDetailsPanel.setLayout(new GridBagLayout());
		diskDetailsPanel.setBorder(BorderFactory.createEmptyBorder());
		
		
		rightPanel.setBackground(AppLookAndFeel.rtPanelCol);
		rightPanel.setBorder(BorderFactory.createEmptyBorder());
		rightPanel.setLayout(new GridBagLayout());
	
		// The title colour is set explicitly to black.
		raidTitleBorder = new TitledBorder( res.getString("raid_info"));
		raidTitleBorder.setTitleColor(Color.black);
			
		leftPanel.setBorder(raidTitleBorder);
		
		Modify.setText(res.getString("Save"));
		// The listener is read when this line runs. Assigning modifyListener after jbInit does not
		// attach it to the button. Swing ignores a null listener here, so the button then does
		// nothing.
		Modify.addActionListener(modifyListener);

		   
		// "None" is the starting sparing text until other code sets it.
		SpareStatus.setText(res.getString("None"));
		// Empty until a needed capacity is known.
		SpaceNeededValue.setText("");
		
		
		int defLabelWidth = 145;
		Dimension defLabelSize = new Dimension(defLabelWidth, 15);
		
		
		state.setText(" ");
		
		
		diskInfoLabel.setText(res.getString("Selected_Disk_Information"));
		diskInfoLabel.setForeground(AppLookAndFeel.rtLabelFg);
		diskInfoLabel.setBackground(AppLookAndFeel.rtLabelBg);
		diskInfoLabel.setOpaque(true);
		diskInfoLabel.setFont(AppLookAndFeel.boldLabelFont);
		diskInfoLabel.setBorder(BorderFactory.createEtchedBorder());
		
		usagePane.setBackground(AppLookAndFeel.rtPanelCol);
		usagePane.setEditable(false);
		
		instructionLabel.setBackground(AppLookAndFeel.rtPanelCol);
		instructionLabel.setForeground(Color.darkGray);
		instructionLabel.setFont(AppLookAndFeel.NormalFont);
		
		
		if (screen_name.equals("Status")){
			instructionLabel.setText(res.getString("instruction_label_status"));
		}else if (screen_name.equals("Create")){
			// The lvd_sata_GUI setting picks a separate instruction text for Create. The same
			// switch applies to Expand below.
			if (AppSettings.lvd_sata_GUI)
				instructionLabel.setText(res.getString("instruction_label_create_scsi_sata"));
			else 
				instructionLabel.setText(res.getString("instruction_label_create"));
		}else if (screen_name.equals("Expand")){
			if (AppSettings.lvd_sata_GUI)
				instructionLabel.setText(res.getString("instruction_label_expand_scsi_sata"));
			else
				instructionLabel.setText(res.getString("instruction_label_expand"));
		}else {
			instructionLabel.setText(res.getString("instruction_label_assign"));
		} 
		
		// The note appears only on Assign_Local_Spare. Other screens get a single space.
		if (screen_name.equals("Assign_Local_Spare")){
			noteLabel.setText(res.getString("assign_global_note"));
		}else {
			noteLabel.setText(" ");
		}
		
		noteLabel.setBackground(AppLookAndFeel.rtPanelCol);
		noteLabel.setOpaque(true); 
		  
		instructionLabel.setOpaque(true);
		instructionLabel.setBorder(BorderFactory.createLineBorder( Color.lightGray,1));
		
		
		missingDiskLabel.setOpaque(true);
		missingDiskLabel.setBackground(AppLookAndFeel.rtPanelCol);
		missingDiskLabel.setFont(AppLookAndFeel.NormalFont);
		missingDiskLabel.setVerticalAlignment( SwingConstants.TOP);
		
		
		  // Any source other than yesGlobal is treated as "NO". One listener is shared by both
		  // radio buttons.
		  globalRadioListener = new ActionListener() {
	                  public void actionPerformed(ActionEvent e) {
	                    if (e.getSource() == yesGlobal){
	                        setYesNoGlobal("YES");
	                    }else {
	                        setYesNoGlobal("NO");
	                    }
	                  }
	                };
	      yesGlobal.addActionListener( globalRadioListener);
	      noGlobal.addActionListener( globalRadioListener);
         
	      sparingStrategyLabelSpared.setText(res.getString("global_sparing") + "  ");
		  sparingStrategyLabelSpared.setFont(AppLookAndFeel.boldNormalFont);
		  sparingStrategyLabelSpared.setBackground(AppLookAndFeel.rtPanelCol);
		  
		  raidNameLabel.setText(res.getString("RAID") + "  ");
		  raidNameLabel.setFont(AppLookAndFeel.boldNormalFont);
		  raidNameLabel.setBackground(AppLookAndFeel.rtPanelCol);
		  
		  raidNameDisplayLabel.setText(raid_name);
		  raidNameDisplayLabel.setFont(AppLookAndFeel.NormalFont);
		  raidNameDisplayLabel.setBackground(AppLookAndFeel.rtPanelCol);
		  
		  raidInfoCapacityLabel.setText(res.getString("Capacity") + " ");
		  raidInfoCapacityLabel.setFont(AppLookAndFeel.boldNormalFont);
		  raidInfoCapacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
		    
		  raidLevelLabel.setText(res.getString("RAID_Level") + " ");
		  raidLevelLabel.setFont(AppLookAndFeel.boldNormalFont);
		  raidLevelLabel.setBackground(AppLookAndFeel.rtPanelCol);
		  
		  numRowsLabel.setText(res.getString("No_Rows") + " ");
		  numRowsLabel.setFont(AppLookAndFeel.boldNormalFont); 
		  numRowsLabel.setBackground(AppLookAndFeel.rtPanelCol);
		
		raidDetailsPanel.setBackground(AppLookAndFeel.rtPanelCol);
		raidDetailsPanel.setLayout(new GridBagLayout());
		raidDetailsPanel.setBorder(BorderFactory.createEmptyBorder());
		
		
		/**** JLABELS FOR THE RAID DETAILS SUB PANEL****** */
	    int capacityW = 55;
	    int capacityH = 20;
	    Dimension capacityDimension = new Dimension(capacityW, capacityH);
	    
	    /* Capacity Label */
	    currentCapacity.setFont(AppLookAndFeel.NormalFont);
		currentCapacity.setBorder(BorderFactory.createLineBorder(Color.gray,1));
		currentCapacity.setOpaque(true);
		currentCapacity.setText("    ");
		currentCapacity.setBackground(AppLookAndFeel.rtPanelCol);
		// Fixing size, preferred, minimum and maximum to 55 x 20 keeps each value box the same
		// width whatever number is shown, so the column does not shift.
		currentCapacity.setSize(capacityDimension);
		currentCapacity.setPreferredSize(capacityDimension);
		currentCapacity.setMaximumSize(capacityDimension);
		currentCapacity.setMinimumSize(capacityDimension);  
		
		/* Capacity Title */
		currentCapacityLabel.setFont(AppLookAndFeel.boldNormalFont);
		currentCapacityLabel.setText(res.getString("Current_Capacity"));	
		currentCapacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
		currentCapacityLabel.setOpaque(true);
		
		
    
		/* raid Capacity */
		raidCapacity.setFont(AppLookAndFeel.NormalFont);
		raidCapacity.setBorder(BorderFactory.createLineBorder(Color.gray,1));
		raidCapacity.setOpaque(true);
		raidCapacity.setText("    ");
		
	
		raidCapacity.setSize(capacityDimension);
		raidCapacity.setPreferredSize(capacityDimension);
		raidCapacity.setMaximumSize(capacityDimension);
		raidCapacity.setMinimumSize(capacityDimension); 
		raidCapacity.setBackground(AppLookAndFeel.rtPanelCol);
	
		/* raid Capacity Title */
		raidCapacityLabel.setFont(AppLookAndFeel.boldNormalFont);
		raidCapacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
		raidCapacityLabel.setOpaque(true);
	
		// The title of the gross capacity row depends on the screen. Any screen other than Expand
		// or Create uses the total-selected wording.
		if (screen_name.equals("Expand")){
			raidCapacityLabel.setText( res.getString("Gross_Expanded_Capacity"));
		}else if (screen_name.equals("Create")){
			raidCapacityLabel.setText( res.getString("Gross_Create_Capacity"));
		}else {
			raidCapacityLabel.setText( res.getString("Total_Selected_Capacity"));
		}
		
		
		
		
    
		/* net usable Raid Capacity */
		netusableCapacity.setFont(AppLookAndFeel.NormalFont);
		netusableCapacity.setBorder(BorderFactory.createLineBorder(Color.gray,1));
		netusableCapacity.setBackground(AppLookAndFeel.rtPanelCol);
		
		netusableCapacity.setOpaque(true);
		netusableCapacity.setText("    ");
		netusableCapacity.setSize(capacityDimension);
		netusableCapacity.setPreferredSize(capacityDimension);
		netusableCapacity.setMaximumSize(capacityDimension);
		netusableCapacity.setMinimumSize(capacityDimension);
		
		netusableCapacityLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		// Only Expand uses the expansion wording for the net row.
		if (screen_name.equals("Expand")){
			netusableCapacityLabel.setText(res.getString("Net_Expansion_Capacity"));	
		}else {
			netusableCapacityLabel.setText(res.getString("Net_Usable_Capacity"));	
		}
		netusableCapacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
		netusableCapacityLabel.setOpaque(true);
		
         
		UnusableCapacity.setFont(AppLookAndFeel.NormalFont);
		UnusableCapacity.setBorder(BorderFactory.createLineBorder(Color.gray,1));
		UnusableCapacity.setBackground(AppLookAndFeel.rtPanelCol);
		UnusableCapacity.setOpaque(true);
		UnusableCapacity.setText("    ");
		UnusableCapacity.setSize(capacityDimension);
		UnusableCapacity.setPreferredSize(capacityDimension);
		UnusableCapacity.setMaximumSize(capacityDimension);
		UnusableCapacity.setMinimumSize(capacityDimension);
		
		
		UnusableCapacityLabel.setFont(AppLookAndFeel.boldNormalFont);
		UnusableCapacityLabel.setText(res.getString("unusable_capacity"));	
		UnusableCapacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
		UnusableCapacityLabel.setOpaque(true);
		
		
		//Margin between label and disk information
		Insets spacingInsets = new Insets(1,6,1,6);
		Insets fieldInsets = new Insets(1,2,1,2);
		
    		
		diskDetailsPanel.add(locationLabel,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,6,1,6), 0, 0));
		diskDetailsPanel.add(location,new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4,2,1,2), 0, 0));
		
		diskDetailsPanel.add(usageLabel,new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4,2,1,2), 0, 0));
		// The usage pane spans rows 2–7 in column 2, beside the manufacturer to size rows.
		diskDetailsPanel.add(usagePane,new GridBagConstraints(2, 2, 1, 6, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4,2,1,2), 0, 0));
		
		diskDetailsPanel.add(manufacturerLabel,new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(manufacturer,new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		diskDetailsPanel.add(modelLabel,new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(model,new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		diskDetailsPanel.add(serialNumberLabel,new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(serialNumber,new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		diskDetailsPanel.add(diskTypeLabel,new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(diskType,new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		diskDetailsPanel.add(sizeLabel,new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(size,new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		// The only non-zero weighty in diskDetailsPanel. The extra height goes below the state
		// row, keeping the rows packed at the top.
		diskDetailsPanel.add(stateLabel,new GridBagConstraints(0, 8, 1, 1, 0.0, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(state,new GridBagConstraints(1, 8, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		// The details panel becomes the scroll pane's view, so long details scroll instead of
		// growing the split.
		detailDisplay.getViewport().add(diskDetailsPanel);
		
		JPanel detailPanel = new JPanel();
		detailPanel.setBackground(AppLookAndFeel.rtPanelCol);
		detailPanel.setBorder(BorderFactory.createEmptyBorder());
		detailPanel.setLayout(new GridBagLayout());
	
		detailPanel.add(diskInfoLabel,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
		detailPanel.add(detailDisplay,new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));
		
		
		
		/**********RAID DETAILS SUB PANEL *********/
			
	    /**** Current Capacity Panel *****/
		Insets raidFieldInsets = new Insets(1,2,1,2);
		
		 //Current capacity (only for expand)
		if (screen_name.equals("Expand")){ 
			// Row 0 holds the current capacity only on Expand. On other screens GridBagLayout
			// collapses the empty row, so the remaining rows keep their order.
			raidDetailsPanel.add(currentCapacityLabel,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE,raidFieldInsets,0,0));
			raidDetailsPanel.add(currentCapacity,new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE,raidFieldInsets,0,0));
		}
		
		//Total Selected Capacity
		raidDetailsPanel.add(raidCapacityLabel,new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE,raidFieldInsets,0,0));
		raidDetailsPanel.add(raidCapacity,new GridBagConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE,raidFieldInsets,0,0));
				
		//Net Raid Capacity
		raidDetailsPanel.add(netusableCapacityLabel,new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE, raidFieldInsets, 0,0));
		raidDetailsPanel.add(netusableCapacity,new GridBagConstraints(1,2,1,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE, raidFieldInsets, 0,0));
		
		//Unusable Capacity
		raidDetailsPanel.add(UnusableCapacityLabel,new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE, raidFieldInsets, 0,0));
		raidDetailsPanel.add(UnusableCapacity,new GridBagConstraints(1,3,1,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE, raidFieldInsets, 0,0));
				
		
		/********* MISSING DISK INFORMATION ***************/
		if (screen_name.equals("Status")){
		    // The missing-disk label appears only on Status, and the capacity block only on Create
		    // and Expand. Modify and Assign_Local_Spare use leftPanel instead.
		    rightPanel.add(missingDiskLabel,new GridBagConstraints(0 , 0, 3, 1, 0.1, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,2,2,2),0,0));
		}else if (screen_name.equals("Create") || screen_name.equals("Expand")){
			rightPanel.add(raidDetailsPanel,new GridBagConstraints(0 , 1, 1, 1, 0.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, raidFieldInsets, 0, 0));
		}else if (screen_name.equals("Modify") || screen_name.equals("Assign_Local_Spare")){
			
			// Row counter for leftPanel. For Modify it gives name 0, capacity 1, level 2, space
			// needed 3, rows 4, spare label 5, spare status 6, radio 7–8, and the save button 9.
			int y = 0; //Point by which panel 'y-coordinate is incremented' in the 'leftPanel'
			// Called only for Modify and Assign_Local_Spare, before the info labels are placed.
			refreshRaidInfo();
			
			/* Raid name label */
			leftPanel.add(raidNameLabel,new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
			leftPanel.add(raidNameDisplayLabel,new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
			
			
			/* Capacity */
			raidCapacityInGB.setBackground(AppLookAndFeel.rtPanelCol);
			leftPanel.add(raidInfoCapacityLabel,new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
			leftPanel.add(raidCapacityInGB,new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
	
			/* Raid level */
			raidLevelValue.setBackground(AppLookAndFeel.rtPanelCol);
		    leftPanel.add(raidLevelLabel,new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
		    leftPanel.add(raidLevelValue,new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));	
			
		    /* space Needed */
		    leftPanel.add(SpaceNeededLabel,new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
		    leftPanel.add(SpaceNeededValue,new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0,0));	
			
			
			/* No. of Rows */
		    numRowsValue.setBackground(AppLookAndFeel.rtPanelCol);
		    leftPanel.add(numRowsLabel,new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
		    leftPanel.add(numRowsValue,new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0,0));	
		
			/* Spare Strategy */
			leftPanel.add(SpareLabel,new GridBagConstraints(0, y++, 1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,  fieldInsets, 0,0));
			leftPanel.add(SpareStatus,new GridBagConstraints(0, y++, 2,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,  fieldInsets,0,0));
				
			/* Radio button for sparing */
			leftPanel.add(sparingStrategyLabelSpared, new GridBagConstraints( 0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 10, 0));
			// The radio group is two rows high (gridheight 2), so y ends up pointing at the
			// radio's second row.
			leftPanel.add(setupSparingRadio(), new GridBagConstraints( 1, y++, 1, 2, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 10, 0));
			
			
				
			/* save button */
			  y++;
			  // weighty 1.0 with SOUTH anchor gives this row all spare height and pushes the
			  // button to the bottom of leftPanel.
			  leftPanel.add(Modify,new GridBagConstraints(0,y++,2 ,1,0.0,1.0,GridBagConstraints.SOUTH,GridBagConstraints.NONE,new Insets(0,5,0,5),0,0));
		
		}
		
		
		// weighty 10.0 is far larger than any other weight in rightPanel, so the enclosure view
		// takes almost all extra height. Its rows 1–4 line up with raidDetailsPanel at row 1, the
		// instruction label at row 4 and the button panel at row 5.
		rightPanel.add(enclosureDisplay,new GridBagConstraints(2, 1, 1, 4, 1.0, 10.0, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0,2,0,2), 0, 0));
		
		boolean addlocal =  screen_name.equals("Create") || screen_name.equals("Expand");
		if ( addlocal ){
		}
		
		// Only Assign_Local_Spare gets the add/remove buttons and the left info panel, placed
		// beside rightPanel in a horizontal split. Modify fills leftPanel, but this branch does
		// not add it to the display.
		if (screen_name.equals("Assign_Local_Spare")){
			
			rightPanel.add( buttonPanel,new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,2,8,5), 5, 5));
			JSplitPane vertSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
			// Initial left-panel width in pixels. The user can still move the divider.
			vertSplit.setDividerLocation(250);
			vertSplit.setBorder(BorderFactory.createEmptyBorder());
	
			SanfinityFrame.CreateHorizontalSplitPanel(vertSplit, detailPanel);
			
		}else {
			
			// The instruction label goes in column 0 under the other column-0 content, to the left
			// of the enclosure view.
			rightPanel.add( instructionLabel, 
					new GridBagConstraints(0,4,1,1,0.0,0.0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,2,5,5),5, 5));
			SanfinityFrame.CreateHorizontalSplitPanel(rightPanel, detailPanel);
			
		}
		
		// Reads the static SplitPaneHorizontal after CreateHorizontalSplitPanel has received
		// rightPanel (or the split) and detailPanel, so this line must stay after both calls.
		// Adding a component removes it from its previous parent, so the shared pane can sit in
		// only one panel at a time.
		add(SanfinityFrame.SplitPaneHorizontal, new GridBagConstraints(0,0,1,1,3.5,1.0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(5, 0, 0, 0), 0, 0));
		
		
		
		// The disk panel becomes the enclosure scroll pane's view. Disks added to diskDisplayPanel
		// later appear inside the scroll area.
		enclosureDisplay.getViewport().add(diskDisplayPanel);
		
		SetToolTips();
		
		 /* set up the listener for the timer */
	  timerListener = new java.awt.event.ActionListener(){
		  public void actionPerformed(ActionEvent evt) {
			  // Uses san_wwn as captured at the start of jbInit. Choosing another system later
			  // does not change which system this panel polls.
			  List v_disk = MainApp.getSystem(san_wwn).getDisks();
			  
			  if(v_disk != null && v_disk.size() > 1){
				  if(getDiskPanel(FileHandler.MY_NOBOOT_DISK) == null) {
				    selectDisk(FileHandler.MY_BOOT_DISK);
				    timer.stop();
				  }
			  }
		  }
	  };
	  
	  // A Swing Timer repeats by default and runs its listener on the event dispatch thread, so
	  // this check runs every 5000 ms until the listener stops it. Assigning the field before
	  // start() matters, because the listener calls timer.stop() through it.
	  timer = new Timer( 5000, timerListener);
	  timer.start();

	}
}
