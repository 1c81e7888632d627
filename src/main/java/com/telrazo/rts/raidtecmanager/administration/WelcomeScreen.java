/*
 * Builds the static welcome page of the administration wizard: a coloured header showing the
 * Administration > Wizard > Welcome Screen location above a long description assembled from
 * resource strings and the product title. Both constructors lead into jbInit, which styles the
 * header, optionally fixes the inner panel's size, and stacks the header and text inside a
 * bordered inner panel that fills this one.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.util.AppSettings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

public class WelcomeScreen extends InfoPanel {

    ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    Dimension panelDimension = null;
    boolean set_panel_size = false;

    PanelHeaderLabel headerLabel = new PanelHeaderLabel();
    InfoPanel displayPanel = new InfoPanel();
    /**
     * Built during field initialization, so it depends on res being declared above it; the text is
     * fixed at construction and does not follow later changes to AppSettings.product_GUI_Title.
     */
    DescInfoLabel welcomeLabel = new DescInfoLabel(res.getString("WelcomeText1")
            + " " + AppSettings.product_GUI_Title + " - " + res.getString("WelcomeText2")
            + " " + AppSettings.product_GUI_Title + " " + res.getString("WelcomeText3") + res.getString("WelcomeText4")
            + res.getString("WelcomeOptions1") + res.getString("WelcomeOptions2")
            + res.getString("WelcomeOptions3") + res.getString("WelcomeOptions4")
            + res.getString("WelcomeOptions5") + res.getString("WelcomeInfo"));

    public WelcomeScreen() {
        jbInit();
    }

    public WelcomeScreen(int width, int height) {
        // Both fields must be set before jbInit runs, because jbInit reads them to decide whether
        // to pin the inner panel to width x height; the no-argument constructor leaves the size to
        // the layout.
        this.set_panel_size = true;
        this.panelDimension = new Dimension(width, height);

        jbInit();
    }

    void jbInit() {
        headerLabel.setBackground(AppLookAndFeel.rtLabelBg);
        headerLabel.setBorder(BorderFactory.createEmptyBorder());
        headerLabel.setOpaque(true);
        headerLabel.setForeground(AppLookAndFeel.rtLabelFg);
        headerLabel.setFont(AppLookAndFeel.boldLabelFont);
        headerLabel.setText(res.getString("Administration") + " > " + res.getString("Wizard") + " - "
                + res.getString("Welcome_Screen"));

        if (set_panel_size) {
            displayPanel.setSize(panelDimension);
            displayPanel.setMinimumSize(panelDimension);
            displayPanel.setPreferredSize(panelDimension);
        }

        setBackground(AppLookAndFeel.rtBackground);
        displayPanel.setBorder(new SubtleSquareBorder(true));

        // The header sits in row 0 with zero vertical weight and 3 px of extra height; the text in
        // row 1 has weighty 1.0, so any spare height goes to the text row below the header.
        displayPanel.add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
        displayPanel.add(welcomeLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 4), 10, 0));
        add(displayPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    }

    void RemoveListeners() {
    }
}
