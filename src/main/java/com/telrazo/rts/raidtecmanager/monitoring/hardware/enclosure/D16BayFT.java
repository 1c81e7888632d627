/*
 * Draws the back view of one enclosure model on top of the FX4000 view, using fixed images for the
 * switch, drives and two blanking plates along with the fan, power supply and controller widgets
 * it inherits. initIcons loads every image from myIconPath into fields, and getBackPanel reads
 * those fields to size its buttons, so the icons must be loaded before the back panel is built.
 * ctrl1AddParts fills the controller panel that getBackPanel then places in the controller column,
 * and the battery hooks are left empty.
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

public class D16BayFT extends FX4000 {

    /**
     * These four images are null until initIcons succeeds; getBackPanel calls getIconWidth on
     * each, so a panel built before loading, or after a failed load, throws a
     * NullPointerException.
     */
    ImageIcon switch_icon = null;
    ImageIcon drives_icon = null;
    ImageIcon filler_icon = null;
    ImageIcon filler2_icon = null;

    public D16BayFT(String san_wwn, String enclosure_unique) {
        super(san_wwn, enclosure_unique);
    }

    @Override
    protected Dimension getPbmSize() {
        // Fixed at 40 pixels wide by 120 high; it does not depend on the icons or on enclosure
        // state.
        return new Dimension(40, 120);
    }

    /**
     * Stacks the seven inherited part labels in one column with part7 at the top (gridy 0) and
     * part1 at the bottom (gridy 6). Equal weights share any extra space evenly, and anchor SOUTH
     * drops each label to the bottom of its cell.
     */
    protected void ctrl1AddParts() {
        ctrl1Panel.setLayout(new GridBagLayout());
        ctrl1Panel.setFocusable(true);
        ctrl1Panel.add(ctrl1part7_label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part6_label, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part5_label, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part4_label, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part3_label, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part2_label, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part1_label, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        // ctrl1 is what getBackPanel later places at row 2 of ctrlBbuPanel, so these labels appear
        // between the blanking plate and the switch.
        ctrl1.add(ctrl1Panel);
    }

    /**
     * Left empty, so no battery icons are loaded for this model.
     */
    protected void initBbuIcons() {
        // no bbu in this enclosure
    }

    /**
     * Left empty, so no battery buttons exist; getBackPanel puts a blanking plate where the
     * controller column would otherwise be empty.
     */
    protected void initBbuButtons() {
        // no bbu in this enclosure
    }

    @Override
    protected void initIcons() {
        // getResource returns null for a missing file and new ImageIcon(null URL) then throws, so
        // loading stops at the first missing image and every later field stays null.
        try {
            psu_icon = new ImageIcon(D16BayFT.class.getResource(myIconPath + "/psu.gif"));
            psubad_icon = new ImageIcon(D16BayFT.class.getResource(myIconPath + "/psubad.gif"));
            fan_icon = new ImageIcon(D16BayFT.class.getResource(myIconPath + "/fan.gif"));
            fanbad_icon = new ImageIcon(D16BayFT.class.getResource(myIconPath + "/fanbad.gif"));
            switch_icon = new ImageIcon(D16BayFT.class.getResource(myIconPath + "/switch.gif"));
            drives_icon = new ImageIcon(D16BayFT.class.getResource(myIconPath + "/drives.gif"));
            filler_icon = new ImageIcon(D16BayFT.class.getResource(myIconPath + "/filler.gif"));
            filler2_icon = new ImageIcon(D16BayFT.class.getResource(myIconPath + "/filler2.gif"));
            // Runs only after all eight images above have loaded, since an earlier failure jumps
            // straight to the catch.
            initBuzzerIcons();
        } catch (Exception ex) {
            System.out.println("Failed to initialise icons in base enclosure");
            Convert.DisplayStackTrace(ex);
        }

    } // end of initIcons method

    /**
     * Builds a new panel on each call, but psuPanel, fanpanel, ctrlBbuPanel and ctrl1 are shared
     * fields. A Swing component has one parent, so a second call moves them into the newer panel
     * and adds the children again.
     */
    protected JPanel getBackPanel() {

        Dimension blank_dim = null;

        JButton switchButton = new JButton();
        JButton drivesButton = new JButton();
        JButton fillerButton = new JButton();
        JButton filler2Button = new JButton();

        // Create the buttons
        switchButton.setIcon(switch_icon);
        // Without this, Swing would show a greyed copy of the image for the disabled button;
        // reusing the same icon keeps full colour.
        switchButton.setDisabledIcon(this.switch_icon);
        // Setting the preferred, maximum and minimum sizes to the image's pixel size, with an
        // empty border, makes the button exactly as big as its picture, so GridBagLayout cannot
        // stretch or shrink it.
        blank_dim = new Dimension(this.switch_icon.getIconWidth(), this.switch_icon.getIconHeight());
        switchButton.setPreferredSize(blank_dim);
        switchButton.setMaximumSize(blank_dim);
        switchButton.setMinimumSize(blank_dim);
        switchButton.setBorder(BorderFactory.createEmptyBorder());
        // Disabled so the picture is purely decorative and ignores clicks; the same pattern
        // repeats for the other three buttons.
        switchButton.setEnabled(false);

        drivesButton.setIcon(drives_icon);
        drivesButton.setDisabledIcon(this.drives_icon);
        blank_dim = new Dimension(this.drives_icon.getIconWidth(), this.drives_icon.getIconHeight());
        drivesButton.setPreferredSize(blank_dim);
        drivesButton.setMaximumSize(blank_dim);
        drivesButton.setMinimumSize(blank_dim);
        drivesButton.setBorder(BorderFactory.createEmptyBorder());
        drivesButton.setEnabled(false);

        fillerButton.setIcon(filler_icon);
        fillerButton.setDisabledIcon(this.filler_icon);
        blank_dim = new Dimension(this.filler_icon.getIconWidth(), this.filler_icon.getIconHeight());
        fillerButton.setPreferredSize(blank_dim);
        fillerButton.setMaximumSize(blank_dim);
        fillerButton.setMinimumSize(blank_dim);
        fillerButton.setBorder(BorderFactory.createEmptyBorder());
        fillerButton.setEnabled(false);

        filler2Button.setIcon(filler2_icon);
        filler2Button.setDisabledIcon(this.filler2_icon);
        blank_dim = new Dimension(this.filler2_icon.getIconWidth(), this.filler2_icon.getIconHeight());
        filler2Button.setPreferredSize(blank_dim);
        filler2Button.setMaximumSize(blank_dim);
        filler2Button.setMinimumSize(blank_dim);
        filler2Button.setBorder(BorderFactory.createEmptyBorder());
        filler2Button.setEnabled(false);

        // now assemble back panel
        JPanel backPanel = new JPanel();
        backPanel.setLayout(new GridBagLayout());
        backPanel.setBackground(AppLookAndFeel.rtPanelCol);
        backPanel.setBorder(BorderFactory.createEmptyBorder());
        // draw the side, top and bottom borders for appearances sake
        ShadedLine topBar = new ShadedLine();
        ShadedLine bottomBar = new ShadedLine();
        ShadedLine leftBar = new ShadedLine();
        ShadedLine rightBar = new ShadedLine();

        // insets that are reused throughout the layout
        if (blankInsets == null) {
            // Created here only if still null; the same Insets object is then shared by every
            // constraint in this method and in ctrl1AddParts.
            blankInsets = new Insets(0, 0, 0, 0);
        }

        //----------[ build up the psu panel ]-------------
        psuPanel.add(psu1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        //----------[ build up the fans panel ]-------------
        fanpanel.add(fan1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        // The fan row holds fan1, fan2 and then a blanking plate in columns 0, 1 and 2.
        fanpanel.add(fan2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blankInsets, 0, 0));
        fanpanel.add(fillerButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blankInsets, 0, 0)); // -------FILLER

        //----------[ build up the controller panel ]-------------
        ctrlBbuPanel.add(filler2Button, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0)); // ----- FILLER
        // The controller column runs from top to bottom as blanking plate (row 1), controller
        // labels (row 2) and switch (row 3).
        ctrlBbuPanel.add(ctrl1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrlBbuPanel.add(switchButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));

        // add all the label for the panel
        fanInfoPanel.add(fanStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));
        psuInfoPanel.add(psuStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));
        // now add all the usable panels to the frame
        backPanel.add(topBar, new GridBagConstraints(0, 0, 6, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));
        backPanel.add(leftBar, new GridBagConstraints(0, 0, 1, 9, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, blankInsets, 0, 0));
        backPanel.add(rightBar, new GridBagConstraints(4, 0, 1, 9, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, blankInsets, 0, 0));
        // Only this row has vertical weight, so any extra height goes to the bottom bar and the
        // content rows keep their preferred heights.
        backPanel.add(bottomBar, new GridBagConstraints(0, 4, 6, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));
        // Column 1 stacks fans in row 1, drives in row 2 and power supply in row 3.
        backPanel.add(fanpanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0)); // both fans
        backPanel.add(drivesButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        backPanel.add(psuPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        // Spanning rows 1 to 3 places the controller column beside all three parts of column 1.
        // Nothing is added to column 3, so it collapses to zero width before the right bar.
        backPanel.add(ctrlBbuPanel, new GridBagConstraints(2, 1, 1, 3, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        return backPanel;
    }

}
