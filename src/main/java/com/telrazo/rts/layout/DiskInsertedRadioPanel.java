/*
 * Builds a panel with an explanatory HTML label above three mutually exclusive radio buttons,
 * stacked in one GridBag column, with all texts taken from the Res resource bundle. The buttons
 * are public so the caller can read which choice was made. "Leave unassigned" is selected at the
 * start.
 */
package com.telrazo.rts.layout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks what to do with newly inserted disks. Exactly one bay gets singular wording with the bay
 * id; any other size, including zero, gets plural wording with the ids joined by Beautify.
 */
public class DiskInsertedRadioPanel extends JPanel {

	/**
	 * Loaded once per class; a missing bundle or key throws MissingResourceException.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	public JRadioButton assignLocalRadio = null, expandRaidlRadio = null, unassignedRadio = null;

	public DiskInsertedRadioPanel(Set bay_ids) {

		setLayout(new GridBagLayout());

		JLabel infoLabel = null;

		if (bay_ids.size() == 1) {

			// toArray()[0] is the only element, whatever the Set's order.
			infoLabel = new JLabel("<HTML><BR><BR>" + res.getString("A_disk_has_been_inserted_into_bay") + " " + bay_ids.toArray()[0] + "<BR>" + res.getString("Would_you_like_to") + "<BR>");

			assignLocalRadio = new JRadioButton(res.getString("Assign_it_to_a_RAID_as_a_Local_Spare"));
			expandRaidlRadio = new JRadioButton(res.getString("expand_a_raid"));
			unassignedRadio = new JRadioButton(res.getString("Leave_it_unassigned"));
		}

		else {
			// Beautify sorts the ids, so the listed order does not depend on how the Set iterates.
			infoLabel = new JLabel("<HTML><BR><BR>" + res.getString("Disks_have_been_inserted_into_bays") + " " + Beautify(bay_ids) + "<BR>" + res.getString("Would_you_like_to") + "<BR>");

			assignLocalRadio = new JRadioButton(res.getString("Assign_them_to_a_RAID_as_a_Local_Spare"));
			expandRaidlRadio = new JRadioButton(res.getString("expand_a_raid"));
			unassignedRadio = new JRadioButton(res.getString("Leave_them_unassigned"));
		}

		ButtonGroup radiogroup = new ButtonGroup();

		// Every row sits in column 0, fills horizontally and gets equal weight, so extra height is
		// shared among the four rows.
		add(	infoLabel,new GridBagConstraints( 0, 0, 1,	1,	1.0,	1.0,	GridBagConstraints.CENTER,	GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		add(	assignLocalRadio,new GridBagConstraints( 0, 1,	1,	1,	1.0,	1.0,	GridBagConstraints.CENTER,	GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		add(	expandRaidlRadio,new GridBagConstraints( 0,	2,	1,	1,	1.0,	1.0,	GridBagConstraints.CENTER,	GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		add(	unassignedRadio,new GridBagConstraints( 0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		radiogroup.add( assignLocalRadio );
		radiogroup.add( expandRaidlRadio );
		radiogroup.add( unassignedRadio );

		// Once one button in a ButtonGroup is selected, the user cannot clear all three, so some
		// choice is always present.
		unassignedRadio.setSelected( true );
	}

	/**
	 * Joins the sorted ids with commas and a final "and". Sorting needs mutually comparable ids,
	 * otherwise Collections.sort throws ClassCastException.
	 */
	public String Beautify(Set bay_ids) {

		List bays = new ArrayList(bay_ids);
		Collections.sort( bays );
		Iterator bayIt = bays.iterator();
		StringBuffer baysOutput = new StringBuffer();
		String lastBit = null;
		String thisBit = null;
		boolean needSpace = true;

		// lastBit holds each piece back by one step, so the last id is never appended with a
		// comma. For {3, 1, 2}: sorted to 1, 2, 3, the loop appends "1" and then ", 2", leaving
		// thisBit as 3, and the final append gives "1, 2 and 3".
		if (bayIt.hasNext())
			lastBit = bayIt.next().toString();

		while (bayIt.hasNext()) {
			baysOutput.append(lastBit);
			thisBit = bayIt.next().toString();
			lastBit = ", " + thisBit;
		}
		// Two ids give "1 and 2".
		baysOutput.append(" and " + thisBit);

		return baysOutput.toString();
	}
}
