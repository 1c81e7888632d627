/*
 * Draws the back view of a storage enclosure with one controller column, three stacked fans and
 * two power supplies, and recolours the fan icons from a database query. The layout methods
 * override hooks of the superclass FX4000: getBackPanel calls getPSUBackPanel, then places the
 * inherited ctrlBbuPanel, fanpanel and psuPanel in one row framed by shaded bars. The BBU hooks
 * are left empty. updateFanInfo binds the enclosure id and SAN WWN into the inherited fanQuery and
 * loads icons lazily if any fan icon is still null. It then picks a good or bad icon for fan1 to
 * fan3 from each row's state and fan_index, and calls PrepStmts when the connection is reported
 * closed.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.ShadedLine;
import com.telrazo.rts.util.Convert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class D16BayDI extends FX4000 {

	/**
	 * Field initialisers below run only after super returns, so the fan icons are null until
	 * initIcons is called afterwards; updateFanInfo checks for exactly this.
	 */
	public D16BayDI(String san_wwn, String enclosure_unique ) {
		super(san_wwn, enclosure_unique);
	}

	// JButtons used to represent the fans of this enclosure
	JButton fan_top = new JButton();
	JButton fan_middle = new JButton();
	JButton fan_bottom = new JButton();

	// Icons used for representing the fans
	ImageIcon fan_top_icon = null;
	ImageIcon fan_middle_icon = null;
	ImageIcon fan_bottom_icon = null;

	ImageIcon fan_top_badicon = null;
	ImageIcon fan_middle_badicon = null;
	ImageIcon fan_bottom_badicon = null;

	/**
	 * Returns a new fixed Dimension, 40 wide by 120 high, on every call.
	 */
	protected Dimension getPbmSize()
	{
		return new Dimension(40, 120);
	}
	
	/**
	 * Stacks the seven ctrl1 part labels in one column, rows 0 to 6; weights of 1.0 share extra
	 * height evenly among the rows and SOUTH pins each label to the bottom of its cell.
	 */
	protected void ctrl1AddParts() {
		
		this.ctrl1Panel.setLayout(new GridBagLayout());		
		// Allow this panel to take focus.
		ctrl1Panel.setFocusable ( true );

		ctrl1Panel.add(ctrl1part1_label, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				blankInsets, 0, 0));
		ctrl1Panel.add(ctrl1part2_label, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				blankInsets, 0, 0));
		ctrl1Panel.add(ctrl1part3_label, new GridBagConstraints(0, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				blankInsets, 0, 0));
		ctrl1Panel.add(ctrl1part4_label, new GridBagConstraints(0, 3, 1, 1, 1.0,
				1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				blankInsets, 0, 0));
		ctrl1Panel.add(ctrl1part5_label, new GridBagConstraints(0, 4, 1, 1, 1.0,
				1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				blankInsets, 0, 0));
		ctrl1Panel.add(ctrl1part6_label, new GridBagConstraints(0, 5, 1, 1, 1.0,
				1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				blankInsets, 0, 0));
		ctrl1Panel.add(ctrl1part7_label, new GridBagConstraints(0, 6, 1, 1, 1.0,
				1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				blankInsets, 0, 0));

		ctrl1.add(ctrl1Panel);
	}
	
	/**
	 * Resources are resolved against myIconPath; an exception stops loading at that step, so icons
	 * after it, including the buzzer icons, keep their earlier values and the error is only
	 * printed.
	 */
	protected void initIcons() {
		
		try {

			psu_icon = new ImageIcon(D16BayDI.class.getResource(myIconPath
					+ "/psu.gif"));

			fan_top_icon = new ImageIcon(D16BayDI.class
					.getResource(myIconPath + "/fan_top.gif"));
			fan_middle_icon = new ImageIcon(D16BayDI.class
					.getResource(myIconPath + "/fan_middle.gif"));
			fan_bottom_icon = new ImageIcon(D16BayDI.class
					.getResource(myIconPath + "/fan_bottom.gif"));

			fan_top_badicon = new ImageIcon(D16BayDI.class
					.getResource(myIconPath + "/fan_top_bad.gif"));
			fan_middle_badicon = new ImageIcon(D16BayDI.class
					.getResource(myIconPath + "/fan_middle_bad.gif"));
			fan_bottom_badicon = new ImageIcon(D16BayDI.class
					.getResource(myIconPath + "/fan_bottom_bad.gif"));

			psubad_icon = new ImageIcon(D16BayDI.class
					.getResource(myIconPath + "/psubad.gif"));

			// =========================================
			// Init buzzer icons
			// =========================================
			initBuzzerIcons();
		} catch (Exception ex) {
			System.out.println("Failed to initialise icons in base enclosure");
			Convert.DisplayStackTrace(ex);
		}

	}
	
	/**
	 * Empty override, so no BBU icons are loaded for this enclosure and nothing here reads them.
	 */
	protected void initBbuIcons() {

		// Don't have a BBU
		
	}

	protected void initBbuButtons() {
		
		// No BBU
		
	}
	
	protected JPanel getBackPanel() {

		Dimension blank_dim = null;

		// Load our icons for the "blank" buttons.
		ImageIcon small_blank_ctrl = new ImageIcon(BaseEnclosure.class
				.getResource(myIconPath + "/small_blank_ctrl.gif"));
		ImageIcon big_blank_ctrl = new ImageIcon(BaseEnclosure.class
				.getResource(myIconPath + "/big_blank_ctrl.gif"));
		
		// Build "blank" buttons to fill in areas not used.
		JButton smallBlankCtrlButton = new JButton();
		JButton bigBlankCtrlButton = new JButton();

		// The same image is used as the disabled icon so the disabled filler shows unchanged
		// rather than greyed, and the size is pinned to the image so the layout cannot stretch or
		// shrink it.
		smallBlankCtrlButton.setIcon(small_blank_ctrl);
		smallBlankCtrlButton.setDisabledIcon(small_blank_ctrl);
		blank_dim = new Dimension(small_blank_ctrl.getIconWidth(),
				small_blank_ctrl.getIconHeight());
		smallBlankCtrlButton.setPreferredSize(blank_dim);
		smallBlankCtrlButton.setMaximumSize(blank_dim);
		smallBlankCtrlButton.setMinimumSize(blank_dim);
		smallBlankCtrlButton.setBorder(BorderFactory.createEmptyBorder());
		smallBlankCtrlButton.setEnabled(false);

		bigBlankCtrlButton.setIcon(big_blank_ctrl);
		bigBlankCtrlButton.setDisabledIcon(big_blank_ctrl);
		blank_dim = new Dimension(big_blank_ctrl.getIconWidth(),
				big_blank_ctrl.getIconHeight());
		bigBlankCtrlButton.setPreferredSize(blank_dim);
		bigBlankCtrlButton.setMaximumSize(blank_dim);
		bigBlankCtrlButton.setMinimumSize(blank_dim);
		bigBlankCtrlButton.setBorder(BorderFactory.createEmptyBorder());
		bigBlankCtrlButton.setEnabled(false);

		JPanel backPanel = new JPanel();
		backPanel.setLayout(new GridBagLayout());
		backPanel.setBackground(AppLookAndFeel.rtPanelCol);
		backPanel.setBorder(BorderFactory.createEmptyBorder());

		ShadedLine topBar = new ShadedLine();
		ShadedLine bottomBar = new ShadedLine();
		ShadedLine leftBar = new ShadedLine();
		ShadedLine rightBar = new ShadedLine();

		// Created here if still null because every constraint below shares this Insets object.
		if( blankInsets == null )
			blankInsets =  new Insets(0, 0, 0, 0);

		// getPSUBackPanel fills the inherited psuPanel and returns that same panel, so this
		// assignment keeps the object the other code already holds.
		psuPanel = getPSUBackPanel();
		
		// The three fan buttons go one above another in rows 0 to 2 with zero weights, so the
		// column keeps the icons' own size.
		fanpanel.add(fan1, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		fanpanel.add(fan2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				blankInsets, 0, 0));
		fanpanel.add(fan3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				blankInsets, 0, 0));

			// Controller column: the big blank with weighty 1.0 takes any spare height above,
			// ctrl1 sits in the middle and the small blank fills below it.
			ctrlBbuPanel.add(bigBlankCtrlButton, new GridBagConstraints(0, 0, 1, 1,
					0.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, blankInsets, 0, 0));
			ctrlBbuPanel.add(ctrl1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.SOUTH, GridBagConstraints.NONE,
					blankInsets, 0, 0));
			ctrlBbuPanel.add(smallBlankCtrlButton, new GridBagConstraints(0, 2, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, blankInsets, 0, 0));

			// HORIZONTAL fill stretches the status component across the info panel's width while
			// NORTHWEST keeps it at the top left.
			fanInfoPanel.add(fanStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				blankInsets, 0, 0));
		
		psuInfoPanel.add(psuStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				blankInsets, 0, 0));

		// No BBU in this enclosure
				
		backPanel.add(topBar, new GridBagConstraints(0, 0, 6, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				blankInsets, 0, 0));
		// The side bars span nine rows so they run down past the content row at columns 0 and 4,
		// with the three content panels in columns 1 to 3.
		backPanel.add(leftBar, new GridBagConstraints(0, 0, 1, 9, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				blankInsets, 0, 0));
		backPanel.add(rightBar, new GridBagConstraints(4, 0, 1, 9, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				blankInsets, 0, 0));
		// Only this bar has weighty 1.0, so spare height collects at the bottom and the content
		// row above stays at its preferred height.
		backPanel.add(bottomBar, new GridBagConstraints(0, 2, 6, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				blankInsets, 0, 0));
		backPanel.add(ctrlBbuPanel, new GridBagConstraints(1, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		backPanel.add(fanpanel, new GridBagConstraints(2, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		backPanel.add(psuPanel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				blankInsets, 0, 0));

		return backPanel;

	}

	protected JPanel getPSUBackPanel()
	{
		JButton smallBlankBBUButton;
		JButton bigBlankBBUButton;

		// Load our icons for the "blank" buttons.
		ImageIcon small_blank_bbu = new ImageIcon(BaseEnclosure.class
				.getResource(myIconPath + "/small_blank_bbu.gif"));
		ImageIcon big_blank_bbu = new ImageIcon(BaseEnclosure.class
				.getResource(myIconPath + "/big_blank_bbu.gif"));

		smallBlankBBUButton = new JButton();
		bigBlankBBUButton = new JButton();

		Dimension blank_dim = null;

		smallBlankBBUButton.setIcon(small_blank_bbu);
		smallBlankBBUButton.setDisabledIcon(small_blank_bbu);
		blank_dim = new Dimension(small_blank_bbu.getIconWidth(),
				small_blank_bbu.getIconHeight());
		smallBlankBBUButton.setPreferredSize(blank_dim);
		smallBlankBBUButton.setMaximumSize(blank_dim);
		smallBlankBBUButton.setMinimumSize(blank_dim);
		smallBlankBBUButton.setBorder(BorderFactory.createEmptyBorder());
		smallBlankBBUButton.setEnabled(false);

		bigBlankBBUButton.setIcon(big_blank_bbu);
		bigBlankBBUButton.setDisabledIcon(big_blank_bbu);
		blank_dim = new Dimension(big_blank_bbu.getIconWidth(),
				big_blank_bbu.getIconHeight());
		bigBlankBBUButton.setPreferredSize(blank_dim);
		bigBlankBBUButton.setMaximumSize(blank_dim);
		bigBlankBBUButton.setMinimumSize(blank_dim);
		bigBlankBBUButton.setBorder(BorderFactory.createEmptyBorder());
		bigBlankBBUButton.setEnabled(false);

		// The big blank spans both columns in row 0, psu1 and psu2 sit side by side in row 1, and
		// the small blank spans row 2; psu2 alone has weightx 1.0, so spare width goes to its
		// cell.
		psuPanel.add(bigBlankBBUButton, new GridBagConstraints(0, 0, 2, 1, 0.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(psu1, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(psu2, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(smallBlankBBUButton, new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		return psuPanel;
	
	}
	
	// ****************************************
	// Method specific to this enclosure
	// ****************************************
	
	
	protected boolean updateFanInfo(String enclosure_unique, String san_wwn,
			int fan_no) {

		// Returns true when rows were applied, or when no rows came back and fan_no is 0 or less;
		// it returns false when no rows came back and fan_no is positive, or on any exception.
		// Example: no rows and fan_no 2 sets the three good icons and returns false. fan_no is
		// read only in that no-row case.
		try {

			ResultSet fanInfo;

			// Clearing first means no value bound on an earlier call survives; parameter 1 is the
			// enclosure id and 2 the SAN WWN.
			fanQuery.clearParameters();

			fanQuery.setString(1, enclosure_unique);
			fanQuery.setString(2, san_wwn);

			fanInfo = fanQuery.executeQuery();

			// For scrollable result set, this determines the number of rows!
			fanInfo.last();
			// This row count needs a scrollable result set, otherwise last() throws and the outer
			// catch returns false. With no rows getRow gives 0, and beforeFirst rewinds so the
			// loop below starts at the first row.
			int num_rows = fanInfo.getRow();
			fanInfo.beforeFirst();

			// One null icon is enough to reload them all before any icon is assigned.
			if ((fan_top_icon == null) || (fan_middle_icon == null) || (fan_bottom_icon == null)
				|| (fan_top_badicon == null) || (fan_middle_badicon == null) || (fan_bottom_badicon == null)) {
				initIcons();
			}
			
			ImageIcon newfanTopIcon;
			ImageIcon newfanMiddleIcon;
			ImageIcon newfanBottomIcon;
			
			// With nothing recorded, every fan is shown with its good icon.
			if (num_rows == 0) {
					
					fan1.setIcon(fan_top_icon);
					fan2.setIcon(fan_middle_icon);
					fan3.setIcon(fan_bottom_icon);

					if (fan_no > 0) {
						
						return false;
						
					} else {
						
						return true;
						
					}
					
			} else {

				try {

					int state = -1;
					int index = -1;

					// Only state 1 gives the good icon set; 3, 7, 0 and any other value give the
					// bad set. The index then chooses which single fan is changed, and values
					// outside 0 to 2 are skipped. Example: state 3 with fan_index 1 sets fan2 to
					// fan_middle_badicon. A later row with the same index overwrites an earlier
					// one.
					while (fanInfo.next()) {
						
						state = fanInfo.getInt("state");
						index = fanInfo.getInt("fan_index");

						// Set fan icon depending on state...
						switch (state) {
						case 1:
							newfanTopIcon = fan_top_icon;
							newfanMiddleIcon = fan_middle_icon;
							newfanBottomIcon = fan_bottom_icon;
							break;
						case 3:
						case 7:
						case 0:
						default:
							newfanTopIcon = fan_top_badicon;
							newfanMiddleIcon = fan_middle_badicon;
							newfanBottomIcon = fan_bottom_badicon;
							break;
						}

						switch (index) {
						case 0:
							fan1.setIcon(newfanTopIcon);
							break;
						case 1:
							fan2.setIcon(newfanMiddleIcon);
							break;
						case 2:
							fan3.setIcon(newfanBottomIcon);
							break;
						}
					}
					
					return true;


				} catch (Exception e) {

					// Only this exact message triggers PrepStmts, so the next call can run on
					// rebuilt statements; any other error just resets the fans to the inherited
					// fan_icon and returns false.
					String msg = e.getMessage();
					if( msg != null )
					{
						if( msg.equals("Connection.close() has already been called. Invalid operation in this state.") )
						{
							PrepStmts();
						}
					}
					

					fan1.setIcon(fan_icon);
					fan2.setIcon(fan_icon);
					fan3.setIcon(fan_icon);

					return false;
				}
			}

		} catch (Exception e) {

			// Failures before the row loop, such as in binding or running the query, leave the fan
			// icons unchanged.
			String msg = e.getMessage();
			if( msg != null )
			{
				if( msg.equals("Connection.close() has already been called. Invalid operation in this state.") )
				{
					PrepStmts();
				}
			}
			
			return false;

		}

	}
	
}
