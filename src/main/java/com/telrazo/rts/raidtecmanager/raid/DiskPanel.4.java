package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.raidtecmanager.InvalidArgumentException;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * The visual component used to display RAID information.
 * <p>
 * The JPanel shows the currently selected RAID and its sparing settings.
 */
class DiskPanel extends JPanel {
	ResourceBundle res = ResourceBundle
											.getBundle("com.telrazo.rts.util.Res");

	String san_wwn;
	String raid_unique = "";
	DescInfoLabel SpareLabel = new DescInfoLabel(res
																									.getString("Spare_Strategy"));
	InfoLabel SpareStatus = new InfoLabel();
	DescInfoLabel SpaceNeededLabel = new DescInfoLabel(resRM
																															.getString("Capacity_Needed")
																											+ " (GB)");
	InfoLabel SpaceNeededValue = new InfoLabel();

	/****************** RAID PANEL CODE **********************/
	TitledBorder raidTitleBorder = null;
	JLabel sparingStrategyLabelSpared = new JLabel();
	JLabel raidNameLabel = new JLabel();
	JLabel raidNameDisplayLabel = new JLabel();
	JLabel raidInfoCapacityLabel = new JLabel();
	JLabel raidCapacityInGB = new JLabel();
	JLabel raidLevelLabel = new JLabel();
	JLabel raidLevelValue = new JLabel();
	JLabel numRowsLabel = new JLabel();
	JLabel numRowsValue = new JLabel();
	ButtonGroup globalSparingRadio = new ButtonGroup();
	JRadioButton yesGlobal = new JRadioButton(res.getString("Yes"));
	JRadioButton noGlobal = new JRadioButton(res.getString("No"));

	// raid add/remove buttons
	AddRemovePanel buttonPanel = new AddRemovePanel();
	ActionListener modifyListener = null;
	IconButton Modify = new IconButton();

	public void refreshRaidInfo() {
		// A new query is built on every refresh, so the labels reflect the RAID's state at call
		// time.
		RaidQuery q = new RaidQuery(san_wwn, raid_unique);

		raidNameDisplayLabel.setText(q.getDisplayLabel());

		raidCapacityInGB.setText(Integer.toString(q.getSizeInGB()));
		raidCapacityInGB.setFont(AppLookAndFeel.NormalFont);
		raidLevelValue.setText(Integer.toString(q.getLevel()));
		raidLevelValue.setFont(AppLookAndFeel.NormalFont);
		numRowsValue.setText(Integer.toString(q.getNumRows()));
		numRowsValue.setFont(AppLookAndFeel.NormalFont);
	}

	public void save() {
		// Going through doClick runs the listeners registered by setSaveListener, the same as a
		// user click.
		Modify.doClick();
	}

	public void setSaveEnabled(boolean takeIt) {
		Modify.setEnabled(takeIt);
	}

	public void setSaveCursor(Cursor takeIt) {
		Modify.setCursor(takeIt);
	}

	/**
	 * Sets a listener for when the save button is pressed
	 */
	public void setSaveListener(ActionListener modifyRaidModifyListener) {
		modifyListener = modifyRaidModifyListener;
		// Listeners accumulate: each call adds one more without removing the previous, so calling
		// twice makes one click fire both.
		Modify.addActionListener(modifyListener);
	}

	/**
	 * Sets the listeners for the add and remove buttons
	 * 
	 * @param addListener
	 *          listener for the add button
	 * @param removeListener
	 *          listener for the remove button
	 */
	public void setAddRemoveListeners(ActionListener addListener,
																		ActionListener removeListener) {
		buttonPanel.assignListeners(addListener, removeListener);
	}

	private JPanel setupSparingRadio() {
		JPanel toRet = new JPanel();
		toRet.setBorder(BorderFactory.createEmptyBorder());
		// Two rows and one column put yes above no.
		toRet.setLayout(new GridLayout(2, 1));
		toRet.setBackground(AppLookAndFeel.rtPanelCol);
		yesGlobal.setBackground(AppLookAndFeel.rtPanelCol);
		noGlobal.setBackground(AppLookAndFeel.rtPanelCol);

		// The group makes yes and no mutually exclusive, but it does not place them in the panel,
		// so they are also added below.
		globalSparingRadio.add(yesGlobal);
		globalSparingRadio.add(noGlobal);

		toRet.add(yesGlobal);
		toRet.add(noGlobal);
		return toRet;
	}

	/**
	 * Updates readyness of the save button, called whenever some sort of info was changed
	 * 
	 * @return true if the save button was enabled
	 */
	public boolean updateSaveState() {
		// Any mode other than 0 disables save, whatever the radio selection is.
		if (AppSettings.connectionMode != 0) {
			// not in the normal connection mode - disable save
			setSaveEnabled(false);
		} else if (yesGlobal.isEnabled() && noGlobal.isEnabled() == true) { // if
																																				// radio
																																				// is
																																				// on
			// if the selection equals the existing value, there is nothing to save
			RaidQuery raidInfo = new RaidQuery(san_wwn, raid_unique);
			// Save is enabled only when the selected radio differs from the global sparing setting
			// currently stored for this RAID; matching the stored value leaves nothing to save.
			if (((yesGlobal.isSelected() == true) && (raidInfo.hasGlobalSparing() == true))
					|| ((noGlobal.isSelected() == true) && (raidInfo.hasGlobalSparing() == false))) {
				setSaveEnabled(false);
			} else if (((yesGlobal.isSelected() == true) && (raidInfo.hasGlobalSparing() == false))
					|| ((noGlobal.isSelected() == true) && (raidInfo.hasGlobalSparing() == true))) {
				setSaveEnabled(true);
				return true;
			} else {
				setSaveEnabled(false); // supposed to never occur
				// This branch is reached when neither radio is selected; with assertions disabled
				// it just leaves save off and returns false.
				assert (false);
			}
		} else {
			setSaveEnabled(false);
		}
		return false;
	}

	/**
	 * Returns whether global sparing is selected
	 * 
	 * @return true if the "yes" radio button is selected
	 */
	public boolean wantsGlobalSparing() {
		// Also false when neither radio is selected.
		return yesGlobal.isSelected();
	}

	/**
	 * Draws the enclosure. Will not override disk selection.
	 */
	public void drawEnclosure(String selected_Sparing)

	{
		drawEnclosure(false, selected_Sparing);
	}

	/**
	 * Enables or disables the raid panel
	 * 
	 * @param enable_panel
	 *          set to true for enabled
	 */
	public void SetRaidPanelEnabled(boolean enable_panel) {
		if (enable_panel == false) {
			// update titles and headings
			raidTitleBorder.setTitle(res.getString("no_raid_selected"));
			raidNameLabel.setForeground(Color.lightGray);
			SpareLabel.setForeground(Color.lightGray);
			raidNameDisplayLabel.setForeground(Color.lightGray);
			SpareStatus.setForeground(Color.lightGray);
			raidInfoCapacityLabel.setForeground(Color.lightGray);
			raidCapacityInGB.setText("");
			raidLevelLabel.setForeground(Color.lightGray);
			raidLevelValue.setText("");
			SpaceNeededLabel.setForeground(Color.lightGray);
			SpaceNeededValue.setText("");
			numRowsLabel.setForeground(Color.lightGray);
			numRowsValue.setText("");
			sparingStrategyLabelSpared.setForeground(Color.lightGray);
			yesGlobal.setEnabled(false);
			noGlobal.setEnabled(false);
			// The radios were just disabled, so this always takes the final branch and turns save
			// off.
			updateSaveState();
		} else {
			// update titles and headings
			raidTitleBorder.setTitle(res.getString("raid_info"));
			raidNameLabel.setForeground(Color.black);
			SpareLabel.setForeground(Color.black);
			raidNameDisplayLabel.setForeground(Color.black);
			SpareStatus.setForeground(Color.black);
			// This queries with the current san_wwn and raid_unique, so both must be set before
			// the panel is enabled.
			refreshRaidInfo();
			raidInfoCapacityLabel.setForeground(Color.black);
			raidLevelLabel.setForeground(Color.black);
			SpaceNeededLabel.setForeground(Color.black);
			numRowsLabel.setForeground(Color.black);
			sparingStrategyLabelSpared.setForeground(Color.black);
			yesGlobal.setEnabled(true);
			// Save readiness is not recomputed here; the caller must invoke updateSaveState after
			// enabling.
			noGlobal.setEnabled(true);
		}
	}

	/**
	 * Draws the enclosure. Will not override disk selection.
	 */
	public void drawEnclosure() {
		drawEnclosure(false);
	}

	/**
	 * Draws the enclosure, optionally overriding the current disk selection
	 */
	public void drawEnclosure(boolean override_disk_selection) {
		drawEnclosure(override_disk_selection, "");
	}

	/**
	 * Draws the enclosure, optionally overriding the current disk selection
	 */
	public void drawEnclosure(boolean override_disk_selection,
														String selected_Sparing) {
		// An InvalidArgumentException for an unrecognised strategy name is only displayed, and
		// then nothing is drawn.
		try {
			drawEnclosure(override_disk_selection,
										Strategy.getStrategy(selected_Sparing));
		} catch (InvalidArgumentException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}
}
