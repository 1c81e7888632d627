package com.telrazo.rts.raidtecmanager.monitoring;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.EnclosureQuery;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * @brief class for only front panel related information about an enclosure.
 */
public class EnclosureFrontPanel extends EnclosureMonitoring
{

	private boolean display_enclosure = false;
	private String myIconPath = "";
	Insets diskInsets = null;
	/**
	 * Captured once at construction, so a later change of selected system is not seen by this
	 * panel.
	 */
	String san_wwn = MainApp.getSelectedSystem();

		JLabel pizzaLabel = new JLabel();
		JLabel lcdTop = new JLabel();
		JLabel lcdLeft = new JLabel();
		JLabel CtrlFirmware = new JLabel();
		JPanel lcdDisplayPanel = new JPanel();

		JLabel lcdBottom = new JLabel();

		JLabel lcdEnclosureIdLabel = new JLabel();
		JLabel EnclosureType = new JLabel();
		JLabel lcdEnclosureId = new JLabel();


		JLabel lcdRight = new JLabel();
		/**
		 * These icons are static and shared by every panel instance, so clearing or reloading them
		 * here affects all of them.
		 */
		static javax.swing.ImageIcon nodiskIcon;
		static javax.swing.ImageIcon diskIcon;
		static javax.swing.ImageIcon diskBadIcon;
		static javax.swing.ImageIcon diskErrIcon;
		static javax.swing.ImageIcon disk16bayIcon = null;
		static javax.swing.ImageIcon diskbad16bayIcon = null;
		static javax.swing.ImageIcon diskerr16bayIcon = null;
		static javax.swing.ImageIcon disknone16bayIcon = null;
		static javax.swing.ImageIcon lcdIcon = null;

		static javax.swing.ImageIcon diskAtRisk16bayIcon = null,
			diskBroken16bayIcon = null,
			diskUnsupported16bayIcon = null,
			diskMissing16bayIcon = null,
			diskHot16bayIcon = null;

		static javax.swing.ImageIcon diskLedAtRiskIcon  = null,
		diskLedBrokenIcon = null,
		diskLedUnsupportedIcon = null,
		diskLedMissingIcon = null,
		diskLedHotIcon = null,
		diskLedIcon = null;

	/**
	 * Builds a query for the enclosure currently selected in the base class. Element 1 of the
	 * selection list is the enclosure's unique string. A missing selection throws
	 * IllegalStateException, which the callers below catch.
	 */
	private EnclosureQuery getEncInfo()
	{
		ArrayList encl = GetSelectedEnclosure();
		if (encl == null)
			throw new IllegalStateException("Could not retrieve enclosure unique");
		String encl_unique = (String)encl.get(1);
		return new EnclosureQuery(san_wwn).setUnique(encl_unique);
	}
	public void setGIFIcons()
	{

		try
		{

			// Without front graphics the bay and LED icons are cleared and the method returns,
			// leaving the older disk icons below unchanged.
			if (!getEncInfo().hasConfig("frontgraphics"))
			{
				display_enclosure = false;
				diskAtRisk16bayIcon = null;
				diskBroken16bayIcon = null;
				diskMissing16bayIcon = null;
				diskHot16bayIcon = null;
				diskUnsupported16bayIcon = null;
				diskLedAtRiskIcon  = null;
				diskLedBrokenIcon = null;
				diskLedUnsupportedIcon = null;
				diskLedMissingIcon = null;
				diskLedHotIcon = null;
				diskLedIcon = null;
						return;
			}
			else
				display_enclosure = true;


			diskInsets = new Insets(0, 0, 0, 0);

			diskAtRisk16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/r_16diskatrisk.gif"));
			diskBroken16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/r_16diskbroken.gif"));
			diskMissing16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/r_16diskmissing.gif"));
			// Hot and unsupported bays share the at-risk image.
			diskHot16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/r_16diskatrisk.gif"));

			diskUnsupported16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/r_16diskatrisk.gif"));
			// getResource returns null for a missing file and ImageIcon then throws. This inner
			// catch keeps a missing LED image from skipping the disk icons below, though LED icons
			// after the failing one keep their earlier values.
			try
			{
				diskLedAtRiskIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/diskatriskled.gif"));
					diskLedBrokenIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/diskatriskled.gif"));

				diskLedUnsupportedIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/diskatriskled.gif"));
				diskLedMissingIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/diskmissingled.gif"));
				diskLedHotIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/diskatriskled.gif"));
				diskLedIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/diskgoodled.gif"));

			}
			catch (Exception e)
			{
				System.out.println("Failed to set the disk led icons.");
			}


			boolean use_icon_path = true;
			// The config is queried again, and this answer decides whether the disk and LCD icons
			// are loaded or cleared.
			if (!getEncInfo().hasConfig("frontgraphics"))
				display_enclosure = false;
			else
				display_enclosure = true;

			if (display_enclosure && use_icon_path)
			{
				diskIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskgood.gif"));
				diskBadIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskbroken.gif"));
				diskErrIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskatrisk.gif"));
				nodiskIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16disknone.gif"));
				disk16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskgood.gif"));
				diskbad16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskbroken.gif"));
				diskerr16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskatrisk.gif"));
				disknone16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16disknone.gif"));

					lcdIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/lcd1.gif"));
			}
			else
			{
				diskIcon = null;
				diskBadIcon = null;
				diskErrIcon = null;
				nodiskIcon = null;
				disk16bayIcon = null;
				diskbad16bayIcon = null;
				diskerr16bayIcon = null;
				disknone16bayIcon = null;
				lcdIcon = null;

			}
		}
		catch (Exception exc)
		{
				Convert.DisplayStackTrace( exc);
		}
	}

	/**
	 * Sets the label images for the enclosure front when the enclosure has front graphics, and
	 * otherwise drops the labels.
	 */
	private void SetEnclosureIcons()
	{
		try
		{
			if (getEncInfo().hasConfig("frontgraphics"))
			{
				display_enclosure = true;
				pizzaLabel.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_pizza.gif")));
				lcdBottom.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_eambottom.gif")));

				lcdDisplayPanel.setBackground(Color.black);

				lcdBottom.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_eambottom.gif")));
				lcdTop.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_eamtop.gif")));
				lcdLeft.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_eamleft.gif")));
				lcdRight.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_eamright.gif")));

				// A JLabel paints its background only when opaque, so these colours show only if
				// the labels are made opaque.
				CtrlFirmware.setBackground(new Color(23, 32, 23));
				CtrlFirmware.setForeground(Color.white);
				lcdEnclosureIdLabel.setBackground(new Color(23, 32, 23));
				lcdEnclosureIdLabel.setForeground(Color.white);
				EnclosureType.setBackground(new Color(23, 32, 23));
				EnclosureType.setForeground(Color.white);
				lcdEnclosureId.setBackground(new Color(23, 32, 23));
				lcdEnclosureId.setForeground(Color.white);

			}
			else
			{
				display_enclosure = false;
				// From here the labels are null, so any later use must first check
				// display_enclosure.
				pizzaLabel = null;
				lcdBottom = null;
				lcdDisplayPanel = null;
				lcdBottom = null;
				lcdTop = null;
				lcdLeft = null;
				lcdRight = null;
			}
		}
		catch (Exception exc)
		{
			System.out.println("Exception while trying to set enclosure graphics, " + exc.getMessage());
			Convert.DisplayStackTrace(exc);
		}
	}

}
