/*
 * Builds the rear view of a two-PSU, sixteen-bay enclosure for the monitoring UI, reusing the
 * component fields and status widgets inherited from FX4000. initIcons loads the good and bad PSU
 * and fan images, then the buzzer and battery icons. getBackPanel first calls
 * getPSUBackPanelForTwoPSUs to stack the PSUs, then lays out that column, a row of three fans and
 * a controller between two disabled blanks inside a frame of shaded lines. The Class objects used
 * to find image resources are looked up by name once and cached in static fields.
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

/**
 * <p>
 * A 16-bay enclosure with two PSUs.
 *
 */

public class D16Bay2PSU extends FX4000
{

	/**
	 * Passes both identifiers unchanged to FX4000; all setup beyond that is inherited.
	 */
	public D16Bay2PSU(String san_wwn, String enclosure_unique)
	{
		super(san_wwn,enclosure_unique);
	}

	/**
	 * Load the icons for showing the enclosures and their contents.
	 *
	 */

	protected void initIcons()
	{
		// If any load throws an Exception, the assignments after it in this block are skipped and
		// those icons keep their earlier values.
		try
		{
			// Good-state images resolve relative to this class, while the bad-state images below
			// resolve relative to BaseEnclosure, so the two sets can live in different packages.
			psu_icon = new ImageIcon((d16Bay2PSUClass != null ? d16Bay2PSUClass : (d16Bay2PSUClass = loadClass("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.D16Bay2PSU"))).getResource(myIconPath+"/psu.gif"));
			fan_icon = new ImageIcon((d16Bay2PSUClass != null ? d16Bay2PSUClass : (d16Bay2PSUClass = loadClass("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.D16Bay2PSU"))).getResource(myIconPath+"/fan.gif"));
			psubad_icon = new ImageIcon((baseEnclosureClass != null ? baseEnclosureClass : (baseEnclosureClass = loadClass("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure"))).getResource(myIconPath+"/psubad.gif"));
			fanbad_icon = new ImageIcon((baseEnclosureClass != null ? baseEnclosureClass : (baseEnclosureClass = loadClass("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure"))).getResource(myIconPath+"/fanbad.gif"));
			initBuzzerIcons();
			initBbuIcons();
		}
		catch (Exception e)
		{
			// A NoClassDefFoundError from loadClass is an Error, not an Exception, so it passes
			// this handler and propagates.
			System.out.println("Failed to initialise icons in base enclosure");
			Convert.DisplayStackTrace(e);
		}
	}

	/**
	 * Builds the rear view of this enclosure: the PSU column, three fans,
	 * and one controller placed between two blank slots.
	 *
	 * @return JPanel rear view of this enclosure.
	 */

	protected JPanel getBackPanel()
	{
		ImageIcon blank = new ImageIcon((baseEnclosureClass != null ? baseEnclosureClass : (baseEnclosureClass = loadClass("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure"))).getResource(myIconPath+"/ctrlblank.gif"));

		// Both blanks are disabled with the same disabled icon, so they draw the image unchanged
		// but ignore clicks.
		JButton blankButton1 = new JButton();
		JButton blankButton2 = new JButton();
		blankButton1.setIcon(blank);
		blankButton1.setDisabledIcon(blank);
		// Pinning preferred, minimum and maximum size to the image size keeps GridBagLayout from
		// stretching or shrinking the blank.
		Dimension blank_dim = new Dimension(blank.getIconWidth(),blank.getIconHeight());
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

		// The inset object is created lazily, once, and then shared by every constraint in this
		// panel and the PSU column.
		if (blankInsets == null)
		{
			blankInsets =  new Insets(0,0,0,0);
		}
		// Must run before psuPanel is placed below; it fills and returns the same psuPanel object,
		// so the assignment leaves the field pointing at the filled panel.
		psuPanel = getPSUBackPanelForTwoPSUs();

		// Only the third fan gets an explicit size here; the first two keep whatever size they
		// already have.
		fan3.setPreferredSize(new Dimension(94,97));

		fanpanel.add(fan1,
			new GridBagConstraints(0, 0, 1, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, blankInsets,0,0));
		fanpanel.add(fan2,
			new GridBagConstraints(1, 0, 1, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, blankInsets,0,0));
		fanpanel.add(fan3,
			new GridBagConstraints(2, 0, 1, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, blankInsets,0,0));

		// Columns 0 to 2 put the controller in the middle, one blank on each side.
		ctrlBbuPanel.add(blankButton1,
			new GridBagConstraints(0, 0, 1, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, blankInsets,0,0));
		ctrlBbuPanel.add(ctrl1,
			new GridBagConstraints(1, 0, 1, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, blankInsets,0,0));
		ctrlBbuPanel.add(blankButton2,
			new GridBagConstraints(2, 0, 1, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, blankInsets,0,0));

		// Weight 1.0 with horizontal fill lets the status widget stretch across its panel,
		// anchored top-left.
		fanInfoPanel.add(fanStatus,
			new GridBagConstraints(0, 0, 1, 1, 1.0,1.0, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, blankInsets,0,0));

		psuInfoPanel.add(psuStatus,
			new GridBagConstraints(0, 0, 1, 1, 1.0,1.0, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, blankInsets,0,0));

		// The grid frame: top bar on row 0 and bottom bar on row 3, each spanning six columns;
		// side bars in columns 0 and 4, nine rows tall. Content sits inside at columns 1 to 3,
		// rows 1 and 2.
		backPanel.add(topBar,
			new GridBagConstraints(0, 0, 6, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, blankInsets,0,0));
		backPanel.add(bottomBar,
			new GridBagConstraints(0, 3, 6, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, blankInsets,0,0));
		backPanel.add(leftBar,
			new GridBagConstraints(0, 0, 1, 9, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.VERTICAL, blankInsets,0,0));
		backPanel.add(rightBar,
			new GridBagConstraints(4, 0, 1, 9, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.VERTICAL, blankInsets,0,0));

		// The PSU column spans rows 1 and 2, so it stands beside both the fan row and the
		// controller row.
		backPanel.add(psuPanel,
			new GridBagConstraints(1, 1, 1, 2, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, blankInsets,0,0));
		backPanel.add(fanpanel,
			new GridBagConstraints(2, 1, 2, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, blankInsets,0,0));
		backPanel.add(ctrlBbuPanel,
			new GridBagConstraints(2, 2, 2, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, blankInsets,0,0));

		return backPanel;
	}


	/**
	 * Stacks the two PSUs in a single column, padded with blank buttons
	 * as space-fillers to avoid stretching the images.
	 *
	 * @return JPanel panel holding the PSUs.
	 */

	protected JPanel getPSUBackPanelForTwoPSUs()
	{
		ImageIcon smallblank = new ImageIcon((baseEnclosureClass != null ? baseEnclosureClass : (baseEnclosureClass = loadClass("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure"))).getResource(myIconPath+"/smallblank.gif"));

		JButton smallblankButton1 = new JButton();
		JButton smallblankButton2 = new JButton();
		JButton smallblankButton3 = new JButton();

		smallblankButton1.setIcon(smallblank);
		smallblankButton1.setDisabledIcon(smallblank);
		Dimension smallblank_dim = new Dimension(smallblank.getIconWidth(),smallblank.getIconHeight());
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

		// The last filler ignores its image size and is forced to 82 by 17, matching the 82-pixel
		// width of the PSUs.
		smallblank_dim = new Dimension(82,17);
		smallblankButton3.setIcon(smallblank);
		smallblankButton3.setDisabledIcon(smallblank);
		smallblankButton3.setPreferredSize(smallblank_dim);
		smallblankButton3.setMaximumSize(smallblank_dim);
		smallblankButton3.setMinimumSize(smallblank_dim);
		smallblankButton3.setBorder(BorderFactory.createEmptyBorder());
		smallblankButton3.setEnabled(false);

		psu1.setPreferredSize(new Dimension(82,42));
		psu2.setPreferredSize(new Dimension(82,42));

		// The post-increment gives rows 0 to 4 in order: two fillers, psu1, psu2, then the final
		// filler. Fillers anchor east, PSUs centre.
		int yIndex=0;
		psuPanel.add(smallblankButton1,
			new GridBagConstraints(0, yIndex++, 1, 1, 0.0,0.0, GridBagConstraints.EAST,GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));
		psuPanel.add(smallblankButton2,
			new GridBagConstraints(0, yIndex++, 1, 1, 0.0,0.0, GridBagConstraints.EAST,GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));
		psuPanel.add(psu1,
			new GridBagConstraints(0, yIndex++, 1, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));
		psuPanel.add(psu2,
			new GridBagConstraints(0, yIndex++, 1, 1, 0.0,0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));
		psuPanel.add(smallblankButton3,
			new GridBagConstraints(0, yIndex++, 1, 1, 0.0,0.0, GridBagConstraints.EAST,GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));

		return psuPanel;
	}
	/**
	 * Filled on first use by the lookups above and shared by every instance.
	 */
	static Class d16Bay2PSUClass;
	static Class baseEnclosureClass;

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError carrying the same message, so
	 * callers need no checked-exception handling.
	 */
	static Class loadClass(String s)
	{

	try
	{
		return Class.forName(s);
	}
	catch(ClassNotFoundException classnotfoundexception)
	{
		throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
	}
}
