/*
 * Builds a settings page with two titled sections and a Save button: one checkbox mirrors
 * AppSettings.display_internal_events and another requests deletion of temporary files. Nothing is
 * applied until Save is pressed. Its listener copies the first checkbox into the shared
 * AppSettings field and calls MainApp.WriteApplicationSettings only when the value changed. If
 * deletion was ticked, it then creates a marker file for the next start. RemoveListeners detaches
 * that listener, after which Save has no effect.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ApplicationSettings extends JPanel
{

    static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
    ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
    JPanel settingsPanel = new JPanel();
    JPanel configurationPanel = new JPanel();
    JLabel settingsLabel = new JLabel();
    JLabel configurationLabel = new JLabel();
    JCheckBox enableInternalLogs = new JCheckBox();
    JCheckBox deleteConfiguration = new JCheckBox();
    IconButton Save = new IconButton();
    /**
     * Kept in a field so RemoveListeners can detach the same instance that jbInit registered.
     */
    ActionListener SaveListener = null;

    public ApplicationSettings()
    {
        jbInit();
    }

    void jbInit()
    {
        setLayout(new GridBagLayout());
        setBackground(AppLookAndFeel.rtPanelCol);
        settingsPanel.setBackground(AppLookAndFeel.rtPanelCol);

        TitledBorder notification_title;
        notification_title = BorderFactory.createTitledBorder(res.getString("notification_settings"));
        settingsPanel.setBorder(notification_title);
        settingsPanel.setLayout(new GridBagLayout());

        TitledBorder configuration_title;
        configuration_title = BorderFactory.createTitledBorder(resRM.getString("configuration_settings"));
        configurationPanel.setBorder(configuration_title);
        configurationPanel.setLayout(new GridBagLayout());
        configurationPanel.setBackground(AppLookAndFeel.rtPanelCol);

        String configString = resRM.getString("delete_all_temporary_files") + " " + AppSettings.productName + ")";
        configurationLabel.setText(configString);

        configurationLabel.setFont(AppLookAndFeel.boldNormalFont);
        configurationLabel.setBackground(AppLookAndFeel.rtPanelCol);

        settingsLabel.setText(res.getString("display_internal_events"));
        settingsLabel.setFont(AppLookAndFeel.boldNormalFont);
        settingsLabel.setBackground(AppLookAndFeel.rtPanelCol);

        enableInternalLogs.setOpaque(false);
        // The logging box shows the setting as it was at construction time, while the deletion box
        // always starts cleared, so a deletion request is never preselected when the panel is
        // rebuilt.
        enableInternalLogs.setSelected(AppSettings.display_internal_events);

        deleteConfiguration.setOpaque(false);
        deleteConfiguration.setSelected(false);

        SaveListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The starting value is overwritten by the if/else, so the result simply equals
                // the checkbox state; for example, a stored true with the box cleared gives false
                // and leads to a write.
                boolean new_display_settings = AppSettings.display_internal_events;
                if (enableInternalLogs.isSelected())
                {
                    new_display_settings = true;
                } else
                {
                    new_display_settings = false;
                }

                // Because the write happens only on a change, pressing Save with the box untouched
                // calls no writer; the shared field is assigned before
                // MainApp.WriteApplicationSettings is called.
                if (new_display_settings != AppSettings.display_internal_events)
                {
                    AppSettings.display_internal_events = new_display_settings;
                    MainApp.WriteApplicationSettings();
                }

                try
                {
                    // marker file picked up on next start to delete the temporary files
                    if (deleteConfiguration.isSelected())
                    {
                        // The path is relative, so the marker lands in the process's current
                        // working directory; if the file already exists, createNewFile returns
                        // false without throwing, so the success dialogs still appear.
                        File file = new File("restart_file");
                        file.createNewFile();
                    }

                } catch (Exception ex)
                {
                    // The dialogs below are skipped when the file could not be created.
                    Convert.DisplayStackTrace(ex);
                    return;
                }

                // Shown on every press that gets this far, even when neither setting changed; the
                // second dialog tells the user that deletion waits for a restart.
                JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Settings_Saves_Successfully"),
                        res.getString("application_settings"), JOptionPane.INFORMATION_MESSAGE);
                if (deleteConfiguration.isSelected())
                {
                    String restartMsg = resRM.getString("The_files_will_be_deleted_next_time_you_restart") + " " + AppSettings.productName;
                    JOptionPane.showMessageDialog(AppSettings.currentFrame, restartMsg,
                            res.getString("application_settings"), JOptionPane.INFORMATION_MESSAGE);
                }

            }
        };

        Save.setText("Save");
        Save.addActionListener(SaveListener);

        // Each grid uses its own coordinates: the post-increments put the label in column 0 and
        // its checkbox in column 1 of row 0, and the indices are reset before the next container
        // is filled.
        int y_index = 0;
        int x_index = 0;

        settingsPanel.add(settingsLabel, new GridBagConstraints(x_index++, y_index, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0));
        // Weightx 1.0 on the checkbox and 0.0 on the label lets the checkbox column absorb extra
        // width, so with NORTHWEST anchoring both stay packed at the left edge.
        settingsPanel.add(enableInternalLogs, new GridBagConstraints(x_index++, y_index++, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 6, 0, 0), 0, 0));

        y_index = 0;
        x_index = 0;

        configurationPanel.add(configurationLabel, new GridBagConstraints(x_index++, y_index, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0));
        configurationPanel.add(deleteConfiguration, new GridBagConstraints(x_index++, y_index++, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

        x_index = 0;
        y_index = 0;

        // The sections occupy rows 0 and 1, span two columns and share spare height equally
        // through weighty 1.0; Save in row 2 has weighty 0.0, which keeps it at its natural height
        // at the bottom.
        add(settingsPanel, new GridBagConstraints(x_index, y_index++, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        add(configurationPanel, new GridBagConstraints(x_index, y_index++, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

        add(Save, new GridBagConstraints(x_index++, y_index++, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));

        SetToolTips();

        setVisible(true);
    }

    public void SetToolTips()
    {
        try
        {
            // With tooltips disabled, no component gets tooltip text; a missing resource key
            // throws inside the try, is reported, and leaves the later components without
            // tooltips.
            if (!AppSettings.enable_tooltips)
            {
                return;
            }

            enableInternalLogs.setToolTipText(resTT.getString("display_internal_events_tt"));
            settingsLabel.setToolTipText(resTT.getString("display_internal_events_tt"));
            configurationLabel.setToolTipText(resTT.getString("delete_all_temporary_files_on_this_computer_tt"));
            deleteConfiguration.setToolTipText(resTT.getString("delete_all_temporary_files_on_this_computer_tt"));
            Save.setToolTipText(resTT.getString("save_tt"));

        } catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    public void RemoveListeners()
    {
        // Call when discarding the panel; afterwards Save still renders, but pressing it does
        // nothing.
        Save.removeActionListener(SaveListener);
        SaveListener = null;
    }

}
