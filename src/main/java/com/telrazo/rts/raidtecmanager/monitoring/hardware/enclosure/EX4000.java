/*
 * Shows the expander boards of one enclosure: two board buttons, each holding a status icon; a
 * grid of serial, SAN, type and firmware fields; and summary labels. All data comes from a new
 * ExpanderQuery built for each refresh, where slot 0 maps to the first board and slot 1 to the
 * second. DisplayCurrentEnclosureInfo enables the buttons and sets their icons, then adds, enables
 * or disables the numbered expander tabs. DisplaySummaryEnclosureStatus fills the summary labels,
 * and UpdateBoardStatusInfo fills the detail grid for one board. Errors are caught and logged; a
 * message saying the connection is already closed also triggers PrepStmts.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.raidtecmanager.dbrequests.ExpanderQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EX4000 extends BaseEnclosure
	implements Runnable
{
	static boolean reminder_displayed = false;
	DescInfoLabel controllerSerialLabel = new DescInfoLabel(res.getString("Controller_Serial_Number"));
	InfoLabel controllerSerial = new InfoLabel();
	DescInfoLabel sanWwnLabel = new DescInfoLabel(res.getString("san_id"));
	InfoLabel sanWwnField = new InfoLabel();
	DescInfoLabel controllerTypeLabel = new DescInfoLabel(res.getString("Controller_Type"));
	InfoLabel controllerType = new InfoLabel();
	InfoLabel scsiId = new InfoLabel();
	InfoLabel cacheSize = new InfoLabel();
	DescInfoLabel controllerfirmwareRevisionLabel = new DescInfoLabel(res.getString("Firmware_Revision"));
	InfoLabel controllerfirmwareRevision = new InfoLabel();
	InfoLabel controllerUptime = new InfoLabel();
	public InfoLabel controllerTimeDate = new InfoLabel();
	DescInfoLabel buzzerLabel = new DescInfoLabel(res.getString("Buzzer"));
	InfoLabel buzzerStatus = new InfoLabel();

	/**
	 * Leaves a 5 pixel gap above, left and right of each detail field, with none below.
	 */
	Insets fieldInsets = new Insets(5,5,0,5);
	Insets blankInsets = new Insets(0,0,0,0);
	JLabel ctrl1part1_label = new JLabel();
	JLabel ctrl2part1_label = new JLabel();
	JPanel ctrl1Panel = new JPanel();
	JPanel ctrl2Panel = new JPanel();
	volatile boolean dateTimeThreadStart = false;
	ImageIcon pbm_icon;
	ImageIcon ctrl1part1_exp_not_active = null;
	ImageIcon ctrl1part1_exp_active = null;
	ImageIcon ctrl2part1_exp_not_active = null;
	ImageIcon ctrl2part1_exp_active = null;

	/**
	 * The base constructor runs first, so everything jbinitFX uses must already exist once it
	 * returns.
	 */
	public EX4000(String san_wwn, String enclosure_unique)
	{
		super(san_wwn, enclosure_unique);
		jbinitFX();
	}

	/**
	 * setupBoardLabels must run before the labels are added to controllerPanel, because it
	 * replaces two label fields. The icons must be loaded before SetNotActiveIcons, or the status
	 * labels would get null icons. Both boards start with the fault icon until a query marks them
	 * present.
	 */
	private void jbinitFX()
	{
		setupBoardLabels();
		ctrl1SetupIcons();
		ctrl2SetupIcons();
		ctrl1.setIcon(pbm_icon);
		ctrl2.setIcon(pbm_icon);
		ctrl1.setDisabledIcon(pbm_icon);
		ctrl2.setDisabledIcon(pbm_icon);
		ctrl1part1_label.setBackground(getBg());
		ctrl1part1_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl2part1_label.setBorder(BorderFactory.createEmptyBorder());
		SetNotActiveIcons(0);
		SetNotActiveIcons(1);

		ctrl1AddParts();
		ctrl2AddParts();
		// row 0 info here
		controllerPanel.add(controllerSerialLabel, new GridBagConstraints(0, 0, 1, 1,
			1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets,
			0, 0));
		// Row 0 has zero vertical weight and row 1 has weight 1.0, so row 1 takes all spare height
		// and both rows stay packed at the top.
		controllerPanel.add(controllerSerial, new GridBagConstraints(1, 0, 1, 1,
			1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets,
			0, 0));
		controllerPanel.add(sanWwnLabel, new GridBagConstraints(2, 0, 1, 1,
			1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets,
			0, 0));
		controllerPanel.add(sanWwnField, new GridBagConstraints(3, 0, 1, 1,
			1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets,
			0, 0));
		// row 1 info here
		controllerPanel.add(controllerTypeLabel, new GridBagConstraints(0, 1, 1, 1,
				1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets,
				0, 0));
		controllerPanel.add(controllerType, new GridBagConstraints(1, 1, 1, 1,
				1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets,
				0, 0));
		controllerPanel.add(controllerfirmwareRevisionLabel, new GridBagConstraints(2, 1, 1, 1,
				1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets,
				0, 0));
		controllerPanel.add(controllerfirmwareRevision, new GridBagConstraints(3, 1, 1, 1,
				1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets,
				0, 0));
		// SetToolTips runs last, so it sees the expander labels that setupBoardLabels swapped in,
		// not the controller ones.
		SetCtrlLabelsInStatusVisible(true);
		SetToolTips();
	}

	/**
	 * pbm_icon is loaded here and becomes both the normal and the disabled icon of the two board
	 * buttons in jbinitFX.
	 */
	protected void initIcons()
	{
		super.initIcons();
		pbm_icon = new ImageIcon(EX4000.class.getResource(myIconPath + "/expander_blank.gif"));
	}

	/**
	 * Both boards load the same two image files but keep separate ImageIcon objects.
	 */
	protected void ctrl1SetupIcons()
	{
		ctrl1part1_exp_not_active = new ImageIcon(EX4000.class.getResource(myIconPath + "/expander_fault.gif"));
		ctrl1part1_exp_active = new ImageIcon(EX4000.class.getResource(myIconPath + "/expander_ok.gif"));
	}

	protected void ctrl2SetupIcons()
	{
		ctrl2part1_exp_not_active = new ImageIcon(EX4000.class.getResource(myIconPath + "/expander_fault.gif"));
		ctrl2part1_exp_active = new ImageIcon(EX4000.class.getResource(myIconPath + "/expander_ok.gif"));
	}

	/**
	 * Each board button holds a panel whose only child is its status icon label, anchored at the
	 * bottom.
	 */
	protected void ctrl1AddParts()
	{
		ctrl1Panel.setLayout(new GridBagLayout());
		ctrl1Panel.setFocusable(true);
		ctrl1Panel.add(ctrl1part1_label, new GridBagConstraints(0, 0, 1, 1,
			1.0D, 1.0D, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets,
			0, 0));

		ctrl1.add(ctrl1Panel);
	}

	protected void ctrl2AddParts()
	{
		ctrl2Panel.setLayout(new GridBagLayout());
		ctrl2Panel.setFocusable(true);
		ctrl2Panel.add(ctrl2part1_label, new GridBagConstraints(0, 0, 1, 1,
			1.0D, 1.0D, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets,
			0, 0));

		ctrl2.add(ctrl2Panel);
	}

	/**
	 * Returns at once when tooltips are disabled, leaving any existing tips as they are. The SAN
	 * pair reuses its display string from res rather than a resTT tooltip string. If a resource
	 * lookup throws, the exception is logged and the pairs after it get no tip.
	 */
	public void SetToolTips()
	{
		try
		{
			if (!AppSettings.enable_tooltips)
				return;

			sanWwnLabel.setToolTipText(res.getString("san_id"));
			sanWwnField.setToolTipText(res.getString("san_id"));
			controllerSerialLabel.setToolTipText(resTT.getString("controller_serial_number_tt"));
			controllerSerial.setToolTipText(resTT.getString("controller_serial_number_tt"));
			controllerTypeLabel.setToolTipText(resTT.getString("controller_type_tt"));
			controllerType.setToolTipText(resTT.getString("controller_type_tt"));
			controllerfirmwareRevisionLabel.setToolTipText(resTT.getString("firmware_revision_tt"));
			controllerfirmwareRevision.setToolTipText(resTT.getString("firmware_revision_tt"));
			buzzerLabel.setToolTipText(resTT.getString("buzzer_tt"));
			buzzerStatus.setToolTipText(resTT.getString("buzzer_tt"));
		}
		catch (Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
	}

	/**
	 * Passing null to setToolTipText removes the tip from each field that SetToolTips can set.
	 */
	public void ClearToolTips()
	{
		try
		{
			controllerSerialLabel.setToolTipText(null);
			controllerSerial.setToolTipText(null);
			sanWwnLabel.setToolTipText(null);
			sanWwnField.setToolTipText(null);
			controllerTypeLabel.setToolTipText(null);
			controllerType.setToolTipText(null);
			controllerfirmwareRevisionLabel.setToolTipText(null);
			controllerfirmwareRevision.setToolTipText(null);
			buzzerLabel.setToolTipText(null);
			buzzerStatus.setToolTipText(null);
		}
		catch (Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
	}

	/**
	 * Only indexes 0 and 1 are handled; any other index just prints a message and changes nothing.
	 */
	private void SetNotActiveIcons(int controllerIndex)
	{
		if (controllerIndex == 0)
		{
			ctrl1part1_label.setIcon(ctrl1part1_exp_not_active);
		}
		else if (controllerIndex == 1)
		{
			ctrl2part1_label.setIcon(ctrl2part1_exp_not_active);
		}
		else
		{
			System.out.println("Expander index " + controllerIndex + " not supported in the FX4000 product");
		}
	}

	/**
	 * The board and expander method names are aliases; both forward here.
	 */
	public void UpdateBoardStatusInfo(String button, String ctrlString)
	{
		UpdateExpanderStatusInfo(button, ctrlString);
	}
	/**
	 * Maps a button name to a slot index through getBoardName, so "Expander" plus " 1" selects 0
	 * and plus " 2" selects 1. Any other name falls back to 0. A null button throws inside the try
	 * and is only logged, so no fields change.
	 */
	public void UpdateExpanderStatusInfo(String button, String ctrlString)
	{
		try
		{
			int index = 0;
			if (button.equals(getBoardName(1)))
			{
				index = 0;
			}
			else if (button.equals(getBoardName(2)))
			{
				index = 1;
			}
			else
			{
				System.out.println("Defaulting to index 0 as the expander index in unknown in the enclosure back view.");
				index = 0;
			}
			UpdateExpanderStatusInfo(index, ctrlString);
		}
		catch (Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
	}

	public void UpdateBoardStatusInfo(int index, String ctrlString)
	{
		UpdateExpanderStatusInfo(index, ctrlString);
	}
	/**
	 * Runs a fresh query. If the slot is absent, every field is set to an empty string, so values
	 * from an earlier board are cleared.
	 */
	public void UpdateExpanderStatusInfo(int index, String ctrlString)
	{
		try
		{
			int slot_id;
			String firmware;
			ExpanderQuery expanders = new ExpanderQuery(selected_san_wwn, selected_enclosure_unique);
			slot_id = -1;
			firmware = "";
			String controller_serial_number = "";
			String model_name = "";
			String cur_san_wwn = "";
			if (expanders.getSlots().contains(new Integer(index)))
			{
				slot_id = index;
				firmware = expanders.getFirmware(slot_id);
				// Left-pads the firmware with zeros to four characters, so "12" becomes "0012";
				// longer strings stay unchanged.
				while (firmware.length() < 4)
					firmware = "0" + firmware;
				controller_serial_number = expanders.getSerialNo(slot_id);
				cur_san_wwn = expanders.getSanWWN();
				model_name = expanders.getModel(slot_id);
			}

			controllerSerial.setText(controller_serial_number);
			sanWwnField.setText(cur_san_wwn);
			controllerType.setText(model_name);
			// The SCSI id is always shown as "00", and the buzzer row is always hidden for this
			// enclosure.
			scsiId.setText("00");
			controllerfirmwareRevision.setText(firmware);
			buzzerStatus.setVisible(false);
			buzzerLabel.setVisible(false);
		}
		catch (Exception e)
		{
			String msg = e.getMessage();
			// Only this exact driver message triggers PrepStmts; all other errors just set the
			// error status and are logged.
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Status.setText(" " + res.getString("Error_retrieving_state"));
			Convert.DisplayStackTrace(e);
		}
	}

	public void run()
	{
		dateTimeThreadStart = true;
		dateTimeThreadStart = false;

	}

	public void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique)
	{
		super.DisplayCurrentEnclosureInfo(san_wwn, enclosure_unique);
		updateControllerInfo(san_wwn, enclosure_unique);
	}

	public void DisplaySummaryEnclosureStatus()
	{
		try
		{
			super.DisplaySummaryEnclosureStatus();
			DisplayControllerStatusInfo();
		}
		catch (Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
	}

	/**
	 * Returns true when the buttons and tabs were updated, or false when an exception was caught;
	 * the caller ignores this result.
	 */
	private boolean updateControllerInfo(String san_wwn, String enclosure_unique)
	{
		try
		{
			ExpanderQuery expanders = new ExpanderQuery(san_wwn, enclosure_unique);
			boolean slot1 = false;
			boolean slot2 = false;
			Iterator i1;
			// When no expander is found, both buttons are reset and every tab whose title contains
			// the "Expander" string is removed. The loop runs from the end so each removal does
			// not shift tabs it has not yet checked.
			if (expanders.getSlots().size() == 0)
			{
				SetNotActiveIcons(0);
				SetNotActiveIcons(1);
				ctrl1.removeAll();
				ctrl2.removeAll();
				ctrl1.setIcon(pbm1_blank_icon);
				ctrl2.setIcon(pbm2_blank_icon);
				ctrl1.setEnabled(false);
				ctrl2.setEnabled(false);
				for (int i = tabbedPane.getComponentCount() - 1; i >= 0; i--)
					if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander")) != -1)
						tabbedPane.remove(i);

			}
			// Only slot ids 0 and 1 change anything; other ids are ignored. Adding the panel again
			// reattaches it after an earlier removeAll, because Container.add first takes a
			// component out of its current parent.
			for (i1 = expanders.getSlots().iterator(); i1.hasNext();)
			{
				int slot_id = ((Integer)i1.next()).intValue();
				switch (slot_id)
				{
				case 0:
					slot1 = true;
					ctrl1.setEnabled(true);
					SetCtrl1Icons(true);
					ctrl1.add(ctrl1Panel);
					break;

				case 1:
					slot2 = true;
					ctrl2.setEnabled(true);
					SetCtrl2Icons(true);
					ctrl2.add(ctrl2Panel);
					break;
				}
			}

			// An absent first board disables its tab but keeps it; a present one re-enables the
			// tab or inserts it at index 1.
			if (!slot1)
			{
				ctrl1.setIcon(pbm1_blank_icon);
				ctrl1.removeAll();
				ctrl1.setEnabled(false);
				for (int i = tabbedPane.getComponentCount() - 1; i >= 0; i--)
				{
					if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander") + " 1") != -1)
					{
						tabbedPane.setEnabledAt(i, false);
						break;
					}
				}

			}
			else
			{
				boolean ctrlFound = false;
				for (int i = 0; i < tabbedPane.getComponentCount(); i++)
				{
					if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander") + " 1") != -1)
					{
						tabbedPane.setEnabledAt(i, true);
						ctrlFound = true;
						break;
					}
				}

				if (!ctrlFound)
					tabbedPane.insertTab(res.getString("Expander") + " 1", null, overallControllerPanel1, "", 1);
			}
			// When the second board is absent, the method returns true here, so the insertion
			// logic below runs only when the second board is present.
			if (!slot2)
			{
				ctrl2.setEnabled(false);
				ctrl2.removeAll();
				ctrl2.setIcon(pbm2_blank_icon);
				for (int i = tabbedPane.getComponentCount() - 1; i >= 0; i--)
				{
					if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander") + " 2") != -1)
					{
						tabbedPane.setEnabledAt(i, false);
						return true;
					}
				}

				return true;
			}
			boolean ctrl0Found = false;
			boolean ctrlFound = false;
			// The scan records both whether tab 2 exists and whether tab 1 exists, and stops once
			// both are found.
			for (int i = 0; i < tabbedPane.getComponentCount(); i++)
			{
				if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander") + " 2") != -1)
				{
					tabbedPane.setEnabledAt(i, true);
					ctrlFound = true;
				}
				if (tabbedPane.getTitleAt(i).indexOf(res.getString("Expander") + " 1") != -1)
					ctrl0Found = true;
				if (ctrl0Found && ctrlFound)
					break;
			}

			// With tabs [summary, Expander 1], the new tab goes in at index 2, after tab 1. If tab
			// 1 is missing, it goes in at index 1.
			if (!ctrlFound)
			{
				if (ctrl0Found)
				{
					tabbedPane.insertTab(res.getString("Expander") + " 2", null, overallControllerPanel2, "", 2);
				}
				else
				{
					tabbedPane.insertTab(res.getString("Expander") + " 2", null, overallControllerPanel2, "", 1);
				}
			}
			return true;
		}
		catch (Exception e)
		{
			String msg = e.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Convert.DisplayStackTrace(e);
		}
		return false;

	}

	/**
	 * The controller labels in the status area are hidden when no expander is reported and shown
	 * otherwise.
	 */
	private void DisplayControllerStatusInfo()
	{
		try
		{
			ExpanderQuery expanders = new ExpanderQuery(selected_san_wwn, selected_enclosure_unique);
			if (expanders.getSlots().size() == 0)
			{
				SetCtrlLabelsInStatusVisible(false);
			}
			else
			{
				SetCtrlLabelsInStatusVisible(true);
			}
			boolean slot1 = false;
			boolean slot2 = false;
			boolean fwFound = false;
			for (Iterator i = expanders.getSlots().iterator(); i.hasNext();)
			{
				int slot_id = ((Integer)i.next()).intValue();
				switch (slot_id)
				{
				case 0:
					ctrl1Label.setText(expanders.getSerialNo(slot_id));
					slot1 = true;
					break;

				case 1:
					slot2 = true;
					ctrl2Label.setText(expanders.getSerialNo(slot_id));
					break;
				}
				// The firmware label shows the version of whichever slot the iterator returns
				// first, padded to four characters like the detail view.
				if (!fwFound)
				{
					String firmware = expanders.getFirmware(slot_id);
					while (firmware.length() < 4)
						firmware = "0" + firmware;
					ctrlFwLabel.setText(res.getString("Version") + " " + firmware);
					fwFound = true;
				}
			}

			// A slot that was never seen gets the "not present" text, so a stale serial number
			// does not stay on screen.
			if (!slot1)
				ctrl1Label.setText(res.getString("not_present"));
			if (!slot2)
				ctrl2Label.setText(res.getString("not_present"));
		}
		catch (Exception e)
		{
			String msg = e.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Convert.DisplayStackTrace(e);
		}
	}

	/**
	 * Gives names only for slots 1 and 2 and returns null for any other slot. These one-based
	 * names map to zero-based query slots in UpdateExpanderStatusInfo.
	 */
	protected String getBoardName(int slot)
	{
		String name;
		name = null;
		switch (slot)
		{
		default:
			break;

		case 1:
			name = getBoardDescription() + " 1";
			break;

		case 2:
			name = getBoardDescription() + " 2";
			break;
		}
		return name;
	}
	protected String getBoardDescription()
	{
		return res.getString("Expander");
	}
	/**
	 * Replaces the controller-worded serial and type labels from the field initializers with
	 * expander-worded ones.
	 */
	protected void setupBoardLabels()
	{
		controllerSerialLabel = new DescInfoLabel(res.getString("Expander_Serial_Number"));
		controllerTypeLabel = new DescInfoLabel(res.getString("Expander_Type"));
	}

	/**
	 * True shows the OK image and false shows the fault image on the first board's status label.
	 */
	void SetCtrl1Icons(boolean active)
	{
		if (active)
		{
			ctrl1part1_label.setIcon(ctrl1part1_exp_active);
		}
		else
		{
			ctrl1part1_label.setIcon(ctrl1part1_exp_not_active);
		}
	}

	void SetCtrl2Icons(boolean active)
	{
		if (active)
		{
			ctrl2part1_label.setIcon(ctrl2part1_exp_active);
		}
		else
		{
			ctrl2part1_label.setIcon(ctrl2part1_exp_not_active);
		}
	}
}
