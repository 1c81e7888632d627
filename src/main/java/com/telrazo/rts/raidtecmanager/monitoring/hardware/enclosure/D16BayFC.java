/*
 * Builds the rear view of an enclosure whose power-supply layout depends on how many PSUs the
 * database reports. initIcons queries the PSU rows for the selected enclosure, counts the usable
 * ones into num_psu, and loads single- or dual-PSU icons to match. getBackPanel reads that same
 * num_psu to choose between the one-PSU and two-PSU column builders. It then lays the fans, a
 * controller flanked by blank slots, and the PSU column inside a frame of shaded bars, so
 * initIcons must run before getBackPanel.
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

public class D16BayFC extends FX4000 {

	/**
	 * Written only by initIcons and read by getBackPanel; stays 0 if the query fails before
	 * counting.
	 */
	private int num_psu;   // Number of PSUs counted as present
 	/**
 	 * Compared against num_psu to pick icons and panel layout; a count other than 1 or 2 matches
 	 * neither constant, so neither branch runs.
 	 */
 	private static int SINGLE_PSU = 1; // Defined systems with one PSU
	private static int DUAL_PSU = 2;   // Defined systems with two PSUs

	public D16BayFC(String san_wwn, String enclosure_unique) {
		super(san_wwn, enclosure_unique);
	}

	protected void initIcons() {

		num_psu = 0;

		try {

			// Statements are prepared lazily on first use.
			if (psuQuery == null)
				PrepStmts();

			psuQuery.clearParameters();
			// Binds the statically selected enclosure id and SAN WWN, in that order, rather than
			// values held by this instance.
			psuQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
			psuQuery.setString(2, BaseEnclosure.selected_san_wwn);
			ResultSet psuInfo = psuQuery.executeQuery();
			try {

			// Rewinds the cursor before iterating, which relies on psuQuery yielding a scrollable
			// result set.
			psuInfo.beforeFirst();

			while (psuInfo.next()) {

					int index = psuInfo.getInt("psu_index");
					int state = psuInfo.getInt("state");

				// Skip PSUs with a psu_index of 0.
				if (index == 0) {
					continue;
				}

				// Example: rows (index 0, state 3), (1, 3), (2, 5) give num_psu = 1. The first row
				// is skipped, the second counts, and the third is added then removed, so the
				// single-PSU icons are chosen.
				num_psu++;

				// PSUs in state 5 or 0 are not counted.
				if (state == 5 || state == 0 )
					num_psu--; // Don't need to track this as a bad (or a good) PSU
			}
			}
			finally {
				// Closing in finally releases the result set even when a getInt call throws.
				psuInfo.close();
			}

			if (num_psu == SINGLE_PSU) {
						psu_icon = new ImageIcon(D16BayFC.class.getResource(myIconPath + "/singlepsu.gif"));
						psubad_icon = new ImageIcon(D16BayFC.class.getResource(myIconPath + "/singlepsubad.gif"));
			}
			else
			if (num_psu == DUAL_PSU) {
						psu_icon = new ImageIcon(D16BayFC.class.getResource(myIconPath + "/psu.gif"));
						psubad_icon = new ImageIcon(D16BayFC.class.getResource(myIconPath + "/psubad.gif"));
			}

						// Fan icons are loaded whatever the PSU count.
						fan_icon = new ImageIcon(D16BayFC.class.getResource(myIconPath +"/fan.gif"));
						fanbad_icon = new ImageIcon(D16BayFC.class.getResource(myIconPath +"/fanbad.gif"));
										
			initBuzzerIcons();
			initBbuIcons();
		}
		catch (Exception ex) {
			// Any failure is printed and swallowed. Icons later in this sequence stay unloaded,
			// and num_psu keeps whatever count it had reached.
			System.out.println("Failed to initialise icons in base enclosure");
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Assembles the back panel using the num_psu value left by initIcons.
	 */
	protected JPanel getBackPanel() {

		// default blank controllers
		ImageIcon blank = new ImageIcon(D16BayFC.class.getResource(myIconPath + "/ctrlblank.gif"));
		JButton blankButton1 = new JButton();
		JButton blankButton2 = new JButton();

		// Setting the disabled icon to the same image keeps the disabled button from drawing a
		// greyed version.
		blankButton1.setIcon(blank);
  		blankButton1.setDisabledIcon(blank);

		Dimension blank_dim = new Dimension(blank.getIconWidth(), blank.getIconHeight());

		// Fixing preferred, minimum and maximum to the icon's size, with an empty border, makes
		// the button occupy exactly the image's area.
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

		ShadedLine topBar = new ShadedLine();
		ShadedLine bottomBar = new ShadedLine();
		ShadedLine leftBar = new ShadedLine();
		ShadedLine rightBar = new ShadedLine();

		// Zero insets are created once and reused by every constraint below.
		if (blankInsets == null) {
			blankInsets = new Insets(0, 0, 0, 0);
		}

		// Any other count leaves psuPanel as it already was.
		if (num_psu == SINGLE_PSU) {
			psuPanel = getPSUBackPanelForOnePSU();
		}
		else 
		if (num_psu == DUAL_PSU) {
			psuPanel = getPSUBackPanelForTwoPSUs();
		}

		// Only the third fan gets an explicit size, 94 by 97.
		fan3.setPreferredSize(new Dimension(94, 97));

 		fanpanel.add(fan1, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blankInsets, 0, 0));
 		fanpanel.add(fan2, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blankInsets, 0, 0));
 		fanpanel.add(fan3, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blankInsets, 0, 0));

		// Controller row: blank, ctrl1, blank in columns 0 to 2. Only the first blank has a
		// vertical weight of 1.
		ctrlBbuPanel.add(blankButton1, new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrlBbuPanel.add(ctrl1, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,  blankInsets, 0, 0));
		ctrlBbuPanel.add(blankButton2, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blankInsets, 0, 0));
		
		fanInfoPanel.add(fanStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));
		psuInfoPanel.add(psuStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, blankInsets, 0,  0));


		// The top and bottom bars span columns 0 to 5 in rows 0 and 3. The side bars sit in
		// columns 0 and 4 and span 9 rows, framing the content cells between them.
		backPanel.add(topBar, new GridBagConstraints(0, 0, 6, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));
		backPanel.add(bottomBar, new GridBagConstraints(0, 3, 6, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));
		backPanel.add(leftBar, new GridBagConstraints(0, 0, 1, 9, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, blankInsets, 0, 0));
		backPanel.add(rightBar, new GridBagConstraints(4, 0, 1, 9, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, blankInsets, 0, 0));
	

		// Add the sub panels.
		backPanel.add(psuPanel, new GridBagConstraints(1, 1, 1, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blankInsets, 0, 0));
		backPanel.add(fanpanel, new GridBagConstraints(2, 1, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blankInsets, 0, 0));
		backPanel.add(ctrlBbuPanel, new GridBagConstraints(2, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blankInsets, 0, 0));


		return backPanel;
	}


	/**
	 * Places a large disabled blank above psu1 in a single column of psuPanel. Rows come from
	 * yIndex post-increment, giving rows 0 and 1.
	 */
	protected JPanel getPSUBackPanelForOnePSU() {

		ImageIcon bigblank = new ImageIcon(D16BayFC.class.getResource(myIconPath + "/bigblank.gif"));

		JButton bigblankButton = new JButton();

 		bigblankButton.setIcon(bigblank);
  		bigblankButton.setDisabledIcon(bigblank);

		Dimension bigblank_dim = new Dimension(bigblank.getIconWidth(), bigblank.getIconHeight());

		bigblankButton.setPreferredSize(bigblank_dim);
		bigblankButton.setMaximumSize(bigblank_dim);
		bigblankButton.setMinimumSize(bigblank_dim);
		bigblankButton.setBorder(BorderFactory.createEmptyBorder());

		bigblankButton.setEnabled(false);

		int yIndex = 0;
		// Weighty 1.0 on both rows shares the panel's spare vertical space between the blank and
		// the PSU.
		psuPanel.add(bigblankButton, new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(psu1, new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		return psuPanel;
	}

	/**
	 * Stacks, top to bottom, two small blanks, psu1, psu2 and a third small blank in rows 0 to 4.
	 * The blanks are anchored east and the PSUs centred.
	 */
	protected JPanel getPSUBackPanelForTwoPSUs() {

		ImageIcon smallblank = new ImageIcon(D16BayFC.class.getResource(myIconPath + "/smallblank.gif"));

		JButton smallblankButton1 = new JButton();
		JButton smallblankButton2 = new JButton();
		JButton smallblankButton3 = new JButton();

 		smallblankButton1.setIcon(smallblank);
  		smallblankButton1.setDisabledIcon(smallblank);

		Dimension smallblank_dim = new Dimension(smallblank.getIconWidth(), smallblank.getIconHeight());

		// The first two blanks take the small-blank image's own size.
		smallblankButton1.setPreferredSize(smallblank_dim);
		smallblankButton1.setMaximumSize(smallblank_dim);
		smallblankButton1.setMinimumSize(smallblank_dim);
		smallblankButton1.setBorder(BorderFactory.createEmptyBorder());

		smallblankButton1.setEnabled(false);

 		smallblankButton2.setIcon(smallblank);
  		smallblankButton2.setDisabledIcon(smallblank);

		smallblankButton2.setPreferredSize(smallblank_dim);
		smallblankButton2.setMaximumSize(smallblank_dim);
		smallblankButton2.setMinimumSize(smallblank_dim);
		smallblankButton2.setBorder(BorderFactory.createEmptyBorder());

		smallblankButton2.setEnabled(false);

		// The third blank is forced to 82 by 17 whatever the image size, matching the 82-pixel
		// width given to both PSUs below.
		smallblank_dim = new Dimension(82,17);	

		smallblankButton3.setIcon(smallblank);
  		smallblankButton3.setDisabledIcon(smallblank);

		smallblankButton3.setPreferredSize(smallblank_dim);
		smallblankButton3.setMaximumSize(smallblank_dim);
		smallblankButton3.setMinimumSize(smallblank_dim);
		smallblankButton3.setBorder(BorderFactory.createEmptyBorder());

		smallblankButton3.setEnabled(false);

		// Both PSUs get a preferred size of 82 by 42 so the column keeps one width.
		psu1.setPreferredSize(new Dimension(82, 42));
		psu2.setPreferredSize(new Dimension(82, 42));

		int yIndex = 0;
		psuPanel.add(smallblankButton1, new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE , new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(smallblankButton2, new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(psu1, new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(psu2, new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(smallblankButton3, new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// The same psuPanel instance is returned after the components are added to it.
		return psuPanel;
	}
}
