/*
 * Builds the back view of a single-PSU FX4000 variant. initIcons loads the single-PSU, fan and
 * fault images, plus the buzzer and battery icons. getBackPanel fills the panels inherited from
 * the superclass (psuPanel, fanpanel, ctrlBbuPanel, fanInfoPanel, psuInfoPanel) with psu1, fan1 to
 * fan3, ctrl1 and padding buttons, so those fields must already exist when it is called. It then
 * frames the PSU column, the fan row and the controller row with shaded bars in one GridBag panel.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.ShadedLine;
import com.telrazo.rts.util.Convert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class D16Bay1PSU extends FX4000
{
	public D16Bay1PSU(String san_wwn, String enclosure_unique)
	{
		super(san_wwn, enclosure_unique);
	}

	protected void initIcons()
	{
		try
		{
			psu_icon = new ImageIcon(D16Bay1PSU.class.getResource((myIconPath + "/singlepsu.gif")));
			fan_icon = new ImageIcon(D16Bay1PSU.class.getResource((myIconPath + "/fan.gif")));
			// The fault icons are looked up through BaseEnclosure.class and the good-state icons
			// through this class. Both classes are in this package, so a relative path names the
			// same directory.
			psubad_icon = new ImageIcon(BaseEnclosure.class.getResource((myIconPath + "/singlepsubad.gif")));
			fanbad_icon = new ImageIcon(BaseEnclosure.class.getResource((myIconPath + "/fanbad.gif")));
			initBuzzerIcons();
			initBbuIcons();
		}
		catch (Exception ex)
		{
			// Reached when any load throws, for example when a missing image makes getResource
			// return null and ImageIcon rejects it. Icons after the failing one, including the
			// buzzer and battery icons, stay unset.
			System.out.println("Failed to initialise icons in base enclosure");
			Convert.DisplayStackTrace(ex);
		}

	}

	protected JPanel getBackPanel()
	{
		ImageIcon blank = new ImageIcon(BaseEnclosure.class.getResource((myIconPath + "/ctrlblank.gif")));
		// Two disabled blank buttons pad the controller row on each side of ctrl1. Fixing their
		// preferred, minimum and maximum sizes to the image keeps the GridBag layout from
		// stretching or shrinking them.
		JButton blankButton1 = new JButton();
		JButton blankButton2 = new JButton();
		blankButton1.setIcon(blank);
		// Setting the disabled icon as well makes the plain image show after setEnabled(false)
		// instead of a greyed copy.
		blankButton1.setDisabledIcon(blank);
		Dimension blank_dim = new Dimension(blank.getIconWidth(), blank.getIconHeight());
		blankButton1.setPreferredSize(blank_dim);
		blankButton1.setMaximumSize(blank_dim);
		blankButton1.setMinimumSize(blank_dim);
		blankButton1.setBorder(BorderFactory.createEmptyBorder());
		blankButton1.setEnabled(false);

		blankButton2.setIcon(blank);
		blankButton2.setDisabledIcon(blank);
		blankButton2.setPreferredSize(blank_dim);
		blankButton2.setMaximumSize(blank_dim);
		blankButton2.setMinimumSize(blank_dim);
		blankButton2.setBorder(BorderFactory.createEmptyBorder());
		blankButton2.setEnabled(false);

		JPanel backPanel = new JPanel();
			backPanel.setLayout(new GridBagLayout());
			backPanel.setBackground(AppLookAndFeel.rtPanelCol);
			backPanel.setBorder(BorderFactory.createEmptyBorder());

		// The four shaded bars frame the grid. The top bar (row 0) and the bottom bar (row 3) span
		// six columns; the left bar (column 0) and the right bar (column 4) span nine rows.
		ShadedLine topBar = new ShadedLine();
		ShadedLine bottomBar = new ShadedLine();
		ShadedLine leftBar = new ShadedLine();
		ShadedLine rightBar = new ShadedLine();

		// blankInsets is created only once and is shared by every constraint in this class.
		if (blankInsets == null)
			blankInsets = new Insets(0,0,0,0);

		// Add the PSUs.
		psuPanel = getPSUBackPanelForOnePSU();

		// Size of fan3 for the single-PSU layout
		fan3.setPreferredSize(new Dimension(94, 97));

		// fan3 has just been given a fixed 94 by 97 preferred size; the three fans sit side by
		// side in columns 0 to 2 of one fanpanel row.
		fanpanel.add(fan1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		   		 GridBagConstraints.CENTER, GridBagConstraints.NONE,
				 blankInsets, 0, 0));
		fanpanel.add(fan2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		   		 GridBagConstraints.CENTER, GridBagConstraints.NONE,
				 blankInsets, 0, 0));
		fanpanel.add(fan3, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
		   		 GridBagConstraints.CENTER, GridBagConstraints.NONE,
				 blankInsets, 0, 0));

		// The controller row reads blank, ctrl1, blank. Only the first blank has weighty 1.0, so
		// extra height in ctrlBbuPanel goes to that cell.
		ctrlBbuPanel.add(blankButton1, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
		   		 GridBagConstraints.CENTER, GridBagConstraints.NONE,
				 blankInsets, 0, 0));
		ctrlBbuPanel.add(ctrl1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			blankInsets, 0, 0));
		ctrlBbuPanel.add(blankButton2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
		   		 GridBagConstraints.CENTER, GridBagConstraints.NONE,
				 blankInsets, 0, 0));

		// Each status component fills its info panel horizontally and is anchored top-left.
		fanInfoPanel.add(fanStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			blankInsets, 0, 0));
		psuInfoPanel.add(psuStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			blankInsets, 0, 0));

		backPanel.add(topBar, new GridBagConstraints(0, 0, 6, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			blankInsets, 0, 0));

		// The bottom bar alone carries weighty 1.0, so spare vertical space collects below content
		// rows 1 and 2.
		backPanel.add(bottomBar, new GridBagConstraints(0, 3, 6, 1, 0.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			blankInsets, 0, 0));

		backPanel.add(leftBar, new GridBagConstraints(0, 0, 1, 9, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
			blankInsets, 0, 0));

		backPanel.add(rightBar, new GridBagConstraints(4, 0, 1, 9, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
			blankInsets, 0, 0));

		// Content sits between the side bars: the PSU column is at column 1 spanning rows 1 and 2,
		// and the fan row and controller row each span columns 2 and 3, in rows 1 and 2.
		backPanel.add(psuPanel, new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0,
		   		 GridBagConstraints.CENTER, GridBagConstraints.NONE,
				 blankInsets, 0, 0));

		backPanel.add(fanpanel, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0,
		   		 GridBagConstraints.CENTER, GridBagConstraints.NONE,
				 blankInsets, 0, 0));

		backPanel.add(ctrlBbuPanel, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0,
				 GridBagConstraints.CENTER, GridBagConstraints.NONE,
				 blankInsets, 0, 0));

		return backPanel;
	}

	/**
	 * Stacks a disabled big blank image above psu1 in psuPanel, so the only PSU sits in the lower
	 * of two cells. It adds to and returns the same inherited psuPanel, and each call creates a
	 * fresh blank button.
	 */
	protected JPanel getPSUBackPanelForOnePSU()
	{
		// Add the PSU panel.
		ImageIcon bigblank = new ImageIcon(BaseEnclosure.class.getResource((myIconPath + "/bigblank.gif")));
		JButton bigblankButton = new JButton();
		bigblankButton.setIcon(bigblank); bigblankButton.setDisabledIcon(bigblank);
		Dimension bigblank_dim = new Dimension(bigblank.getIconWidth(), bigblank.getIconHeight());
		bigblankButton.setPreferredSize(bigblank_dim); bigblankButton.setMaximumSize(bigblank_dim);
		bigblankButton.setMinimumSize(bigblank_dim);
		bigblankButton.setBorder(BorderFactory.createEmptyBorder());
		bigblankButton.setEnabled(false);

		int yIndex = 0;
		// 0,0 is top
		// 0,1 is bottom
		// 0,0 the blank unused top
		psuPanel.add(bigblankButton,
					 new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 1.0,
					 GridBagConstraints.CENTER, GridBagConstraints.NONE,
					 new Insets(0,0,0,0), 0, 0));
		// 0,1 the only PSU
		psuPanel.add(psu1,
					 new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0,
					 GridBagConstraints.CENTER, GridBagConstraints.NONE,
					 new Insets(0,0,0,0), 0, 0));

		return psuPanel;
	}
}
