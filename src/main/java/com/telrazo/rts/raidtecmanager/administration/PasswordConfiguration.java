/*
 * Builds a Swing panel for changing the administrator password and setting a guest user, and
 * applies changes as RAID user commands. jbInit lays out two titled sections and a startup-display
 * checkbox, then loads the guest name from UserTable. The Save button's SaveListener calls
 * savePassword, which validates the fields and looks users up for the selected system. It then
 * deletes or adds users through a RaidCommand run on a CommandThread, and on success logs an alert
 * and stores the admin password in ConnectionTable. Both prepared statements are created lazily by
 * PrepStmts and shared by every query. RemoveListeners closes them and detaches listeners when the
 * panel is discarded.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class PasswordConfiguration extends JPanel {
  /**
   * Three bundles: res supplies most labels and messages, resRM the section and dialog titles, and
   * resTT the tooltip texts.
   */
  ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

  ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

  ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");

  JPanel contentPane;

  JPanel displayPanel = new JPanel();

  JPanel flexSettingsPanel = new JPanel();

  PanelHeaderLabel settingsInfoLabel = new PanelHeaderLabel();

  JPanel settingsInfoPanel = new JPanel();

  JPanel adminPasswordPanel = new JPanel();

  JPanel userPasswordPanel = new JPanel();

  /**
   * Only the sized constructor sets this. The no-argument constructor passes wizard_mode false,
   * and only the wizard branch of jbInit reads this field, so it is never used while null.
   */
  Dimension panelDimension = null;

  /**
   * Shared with DisplayScreenListener, which sets it true just before reverting the checkbox, so
   * the event that revert fires is swallowed.
   */
  boolean no_option_selected = false;

  /**
   * Selected means the screen is not shown on startup; WriteDisplayScreen stores the inverse in
   * AppSettings.display_change_password.
   */
  JCheckBox DontdisplayOnStartupCheck = new JCheckBox();

  /**
   * Created with this panel as owner; RemoveListeners detaches and nulls it, along with
   * saveListener.
   */
  ItemListener displayScreenListener = new DisplayScreenListener(this);

  DescInfoLabel adminUserLabel = new DescInfoLabel(this.res.getString("Username"));

  JLabel adminCurrentLabel = new JLabel();

  JLabel adminNewLabel = new JLabel();

  JLabel adminConfirmLabel = new JLabel();

  JTextField adminUserTextField = new JTextField();

  JPasswordField adminCurrentPasswordField = new JPasswordField();

  JPasswordField adminNewPasswordField = new JPasswordField();

  JPasswordField adminConfirmPasswordField = new JPasswordField();

  DescInfoLabel userUserLabel = new DescInfoLabel(this.res.getString("Username"));

  JLabel userCurrentLabel = new JLabel();

  JLabel userNewLabel = new JLabel();

  JLabel userConfirmLabel = new JLabel();

  JTextField userUserTextField = new JTextField();

  JPasswordField userCurrentPasswordField = new JPasswordField();

  JPasswordField userNewPasswordField = new JPasswordField();

  JPasswordField userConfirmPasswordField = new JPasswordField();

  JPanel outerButtonPanel = new JPanel();

  IconButton Save = new IconButton();

  Connection con;

  String filename = "";

  /**
   * userQuery finds one user by name and system. readOnlyUserQuery lists every user of the system
   * except the given name, which each caller here sets to "admin". PrepStmts builds both together.
   */
  PreparedStatement userQuery = null;

  PreparedStatement readOnlyUserQuery = null;

  ActionListener iconListener = null;

  ActionListener timerListener = null;

  ActionListener saveListener = new SaveListener(this);

  /**
   * wizard_mode titles the panel as a wizard step, preselects the checkbox, leaves out the Save
   * button and fixes the display panel to width by height.
   */
  public PasswordConfiguration(boolean wizard_mode, int width, int height) {
    this.panelDimension = new Dimension(width, height);
    jbInit(wizard_mode);
  }

  public PasswordConfiguration() {
    jbInit(false);
  }

  void jbInit(boolean wizard_mode) {
    setBackground(AppLookAndFeel.rtBackground);
    Calendar.getInstance();

    Dimension fieldDimension = new Dimension(180, 20);

    this.DontdisplayOnStartupCheck.setBackground(AppLookAndFeel.rtPanelCol);
    // In wizard mode the box starts checked whatever the saved setting is; otherwise it shows the
    // inverse of AppSettings.display_change_password.
    if (wizard_mode) {
      this.DontdisplayOnStartupCheck.setSelected(true);
    } else {
      this.DontdisplayOnStartupCheck.setSelected(!AppSettings.display_change_password);
    }
    this.DontdisplayOnStartupCheck.setText(this.res.getString("Do_not_Display_this_on_startup"));
    // The listener is attached after setSelected above, so setting the initial state raises no
    // confirmation dialog.
    this.DontdisplayOnStartupCheck.addItemListener(this.displayScreenListener);

    this.outerButtonPanel.setBackground(AppLookAndFeel.rtBackground);
    this.outerButtonPanel.setLayout(new GridBagLayout());

    this.Save.setText(new StringBuffer( String.valueOf( String.valueOf(this.res.getString("Save")))).append(" ").append(this.res.getString("Password")).toString());
    this.Save.addActionListener(this.saveListener);

    this.adminPasswordPanel.setBorder(BorderFactory.createTitledBorder(this.resRM.getString("Administrator")));
    this.adminPasswordPanel.setBackground(AppLookAndFeel.rtPanelCol);
    this.adminPasswordPanel.setLayout(new GridBagLayout());

    this.userPasswordPanel.setBorder(BorderFactory.createTitledBorder(this.resRM.getString("guest_user")));
    this.userPasswordPanel.setBackground(AppLookAndFeel.rtPanelCol);
    this.userPasswordPanel.setLayout(new GridBagLayout());

    this.settingsInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
    this.settingsInfoPanel.setLayout(new GridBagLayout());
    this.settingsInfoPanel.setBorder(BorderFactory.createEmptyBorder());

    this.flexSettingsPanel.setBackground(AppLookAndFeel.rtPanelCol);
    this.flexSettingsPanel.setBorder(new SubtleSquareBorder(true));
    this.flexSettingsPanel.setLayout(new GridBagLayout());

    this.settingsInfoLabel.setBackground(AppLookAndFeel.rtLabelBg);
    this.settingsInfoLabel.setBorder(BorderFactory.createEmptyBorder());
    this.settingsInfoLabel.setOpaque(true);
    this.settingsInfoLabel.setForeground(AppLookAndFeel.rtLabelFg);
    this.settingsInfoLabel.setFont(AppLookAndFeel.boldLabelFont);
    if (wizard_mode) {
      this.settingsInfoLabel.setText(new StringBuffer( String.valueOf( String.valueOf(this.res.getString("Administration")))).append(" > ").append(this.res.getString("Wizard")).append(" - ").append(this.res.getString("Change_Password")).toString());
    } else {
      this.settingsInfoLabel.setText(new StringBuffer( String.valueOf( String.valueOf(this.res.getString("Administration")))).append(" > ").append(this.res.getString("Change_Password")).toString());
    }

    this.adminCurrentLabel.setBackground(AppLookAndFeel.rtPanelCol);
    this.adminCurrentLabel.setFont(AppLookAndFeel.boldNormalFont);
    this.adminCurrentLabel.setText(this.res.getString("Current_Password"));
    this.adminCurrentLabel.setBorder(BorderFactory.createEmptyBorder());

    this.adminNewLabel.setBackground(AppLookAndFeel.rtPanelCol);
    this.adminNewLabel.setFont(AppLookAndFeel.boldNormalFont);
    this.adminNewLabel.setText(this.res.getString("New_Password"));
    this.adminNewLabel.setBorder(BorderFactory.createEmptyBorder());

    this.adminConfirmLabel.setBackground(AppLookAndFeel.rtPanelCol);
    this.adminConfirmLabel.setFont(AppLookAndFeel.boldNormalFont);
    this.adminConfirmLabel.setText(this.res.getString("Confirm_Password"));
    this.adminConfirmLabel.setBorder(BorderFactory.createEmptyBorder());

    this.adminCurrentPasswordField.setBackground(Color.white);
    this.adminCurrentPasswordField.setSize(fieldDimension);
    this.adminCurrentPasswordField.setPreferredSize(fieldDimension);
    this.adminCurrentPasswordField.setMinimumSize(fieldDimension);

    this.adminNewPasswordField.setBackground(Color.white);
    this.adminNewPasswordField.setSize(fieldDimension);
    this.adminNewPasswordField.setPreferredSize(fieldDimension);
    this.adminNewPasswordField.setMinimumSize(fieldDimension);

    this.adminConfirmPasswordField.setBackground(Color.white);
    this.adminConfirmPasswordField.setSize(fieldDimension);
    this.adminConfirmPasswordField.setPreferredSize(fieldDimension);
    this.adminConfirmPasswordField.setMinimumSize(fieldDimension);

    this.adminUserTextField.setBackground(Color.white);
    // The admin name is fixed and the field disabled, so savePassword's admin lookup uses this
    // name.
    this.adminUserTextField.setText("admin");
    this.adminUserTextField.setEnabled(false);
    this.adminUserTextField.setSize(fieldDimension);
    this.adminUserTextField.setPreferredSize(fieldDimension);
    this.adminUserTextField.setMinimumSize(fieldDimension);

    this.userCurrentLabel.setBackground(AppLookAndFeel.rtPanelCol);
    this.userCurrentLabel.setFont(AppLookAndFeel.boldNormalFont);
    this.userCurrentLabel.setText(this.res.getString("Current_Password"));
    this.userCurrentLabel.setBorder(BorderFactory.createEmptyBorder());

    this.userNewLabel.setBackground(AppLookAndFeel.rtPanelCol);
    this.userNewLabel.setFont(AppLookAndFeel.boldNormalFont);
    this.userNewLabel.setText(this.res.getString("New_Password"));
    this.userNewLabel.setBorder(BorderFactory.createEmptyBorder());

    this.userConfirmLabel.setBackground(AppLookAndFeel.rtPanelCol);
    this.userConfirmLabel.setFont(AppLookAndFeel.boldNormalFont);
    this.userConfirmLabel.setText(this.res.getString("Confirm_Password"));
    this.userConfirmLabel.setBorder(BorderFactory.createEmptyBorder());

    this.userCurrentPasswordField.setBackground(Color.white);
    this.userCurrentPasswordField.setSize(fieldDimension);
    this.userCurrentPasswordField.setPreferredSize(fieldDimension);
    this.userCurrentPasswordField.setMinimumSize(fieldDimension);

    this.userNewPasswordField.setBackground(Color.white);
    this.userNewPasswordField.setSize(fieldDimension);
    this.userNewPasswordField.setPreferredSize(fieldDimension);
    this.userNewPasswordField.setMinimumSize(fieldDimension);

    this.userConfirmPasswordField.setBackground(Color.white);
    this.userConfirmPasswordField.setSize(fieldDimension);
    this.userConfirmPasswordField.setPreferredSize(fieldDimension);
    this.userConfirmPasswordField.setMinimumSize(fieldDimension);

    this.userUserTextField.setBackground(Color.white);
    this.userUserTextField.setSize(fieldDimension);
    this.userUserTextField.setPreferredSize(fieldDimension);
    this.userUserTextField.setMinimumSize(fieldDimension);

    // In these GridBagConstraints, anchor 11 is NORTH and 18 is NORTHWEST. Fill 0, 1, 2 and 3 are
    // NONE, BOTH, HORIZONTAL and VERTICAL.
    add(this.displayPanel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, 11, 3, new Insets(0, 0, 0, 0), 0, 0));

    this.flexSettingsPanel.add(this.settingsInfoLabel, new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D, 11, 2, new Insets(4, 4, 0, 4), 0, 3));

    this.flexSettingsPanel.add(this.settingsInfoPanel, new GridBagConstraints(0, 2, 2, 1, 1.0D, 1.0D, 11, 1, new Insets(0, 4, 2, 4), 0, 0));

    this.settingsInfoPanel.add(this.adminPasswordPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(5, 0, 5, 0), 0, 0));

    this.settingsInfoPanel.add(this.userPasswordPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 5, 0), 0, 0));

    this.settingsInfoPanel.add(this.DontdisplayOnStartupCheck, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 11, 0, new Insets(2, 0, 7, 0), 0, 0));

    this.adminPasswordPanel.add(this.adminUserLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 1.0D, 18, 0, new Insets(6, 6, 8, 5), 0, 0));

    this.adminPasswordPanel.add(this.adminUserTextField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(2, 0, 6, 20), 0, 0));

    this.adminPasswordPanel.add(this.adminCurrentLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 1.0D, 18, 0, new Insets(6, 6, 8, 5), 0, 0));

    this.adminPasswordPanel.add(this.adminCurrentPasswordField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(2, 0, 6, 20), 0, 0));

    this.adminPasswordPanel.add(this.adminNewLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 1.0D, 18, 0, new Insets(6, 6, 8, 5), 0, 0));

    this.adminPasswordPanel.add(this.adminNewPasswordField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(2, 0, 6, 20), 0, 0));

    this.adminPasswordPanel.add(this.adminConfirmLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 1.0D, 18, 0, new Insets(6, 6, 10, 5), 0, 0));

    this.adminPasswordPanel.add(this.adminConfirmPasswordField, new GridBagConstraints(1, 3, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(2, 0, 10, 20), 0, 0));

    // The guest section lays out only the name, new and confirm rows (gridy 0, 2, 3); savePassword
    // likewise reads no current password for the guest.
    this.userPasswordPanel.add(this.userUserLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 1.0D, 18, 0, new Insets(6, 6, 8, 5), 0, 0));

    this.userPasswordPanel.add(this.userUserTextField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(2, 0, 6, 20), 0, 0));

    this.userPasswordPanel.add(this.userNewLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 1.0D, 18, 0, new Insets(6, 6, 8, 5), 0, 0));

    this.userPasswordPanel.add(this.userNewPasswordField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(2, 0, 6, 20), 0, 0));

    this.userPasswordPanel.add(this.userConfirmLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 1.0D, 18, 0, new Insets(6, 6, 10, 5), 0, 0));

    this.userPasswordPanel.add(this.userConfirmPasswordField, new GridBagConstraints(1, 3, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(2, 0, 10, 20), 0, 0));

    this.outerButtonPanel.add(this.Save, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 11, 0, new Insets(0, 0, 0, 0), 0, 0));

    this.displayPanel.setLayout(new GridBagLayout());
    this.displayPanel.setBackground(AppLookAndFeel.rtBackground);

    // Only the non-wizard layout adds the Save button; in wizard mode nothing in this panel
    // triggers savePassword.
    if (!wizard_mode) {
      this.displayPanel.add(this.flexSettingsPanel, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 11, 2, new Insets(0, 5, 5, 5), 0, 0));

      this.displayPanel.add(this.outerButtonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 1.0D, 11, 0, new Insets(0, 160, 0, 160), 0, 0));
    } else {
      this.displayPanel.add(this.flexSettingsPanel, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 11, 1, new Insets(0, 5, 0, 5), 0, 0));

      this.displayPanel.setSize(this.panelDimension);
      this.displayPanel.setMinimumSize(this.panelDimension);
      this.displayPanel.setPreferredSize(this.panelDimension);
    }

    this.con = AppSettings.con;
    // Save stays enabled only on a normal connection for a user with MANAGE rights; savePassword
    // also runs its own GenericCanExecuteCommand check.
    if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION || AppSettings.CheckUserRights() != UserDescriptor.MANAGE) {
      this.Save.setEnabled(false);
    }

    SetToolTips();
    // No statement exists yet at this point, so this first query makes PrepStmts build both.
    DisplayUserInformation();
    setVisible(true);
    setCursor(AppLookAndFeel.normalCursor);
  }

  /**
   * Shows the first user of the selected system other than "admin" as the guest name, or clears
   * the field when there is none. With several such users only the first row is shown. An error is
   * displayed and leaves the field unchanged.
   */
  void DisplayUserInformation() {
    try {
      if (this.readOnlyUserQuery == null) PrepStmts();
      this.readOnlyUserQuery.clearParameters();
      this.readOnlyUserQuery.setString(1, "admin");
      this.readOnlyUserQuery.setString(2, MainApp.getSelectedSystem());
      ResultSet rs = this.readOnlyUserQuery.executeQuery();

      // first() needs the scrollable result set type chosen in PrepStmts; a forward-only set would
      // throw here.
      if (rs.first()) {
        this.userUserTextField.setText(rs.getString("user_name"));
      } else {
        this.userUserTextField.setText("");
      }
    }
    catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Closes both statements, detaches the listeners and removes all child components. It nulls the
   * checkbox and listener fields, so it must be the last call made on the panel; a later
   * WriteDisplayScreen would dereference null.
   */
  void RemoveListeners()
  {
    try
    {
      if (this.userQuery != null)
      {
        this.userQuery.close();
        // Nulling lets PrepStmts rebuild the statements if a query runs again.
        this.userQuery = null;
      }
      if (this.readOnlyUserQuery != null)
      {
        this.readOnlyUserQuery.close();
        this.readOnlyUserQuery = null;
      }
    }
    catch (Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }

    this.Save.removeActionListener(this.saveListener);
    this.Save.removeMouseListener(this.Save);
    this.saveListener = null;

    this.DontdisplayOnStartupCheck.removeItemListener(this.displayScreenListener);
    this.DontdisplayOnStartupCheck = null;
    this.displayScreenListener = null;

    removeAll();
  }

  /**
   * Validates and applies both sections. Returns false on the first failed check, after a message
   * and a focus move, or when the frame refuses the Password_Setup command. Otherwise returns
   * true, even when a user command failed. Deletions run only after every field check has passed,
   * and the adds collected in userList run after them. wizard_mode only suppresses the success
   * dialog.
   */
  boolean savePassword(boolean wizard_mode) {
    if (!((SanfinityFrame)AppSettings.currentFrame).GenericCanExecuteCommand(this.res.getString("Password_Setup"))) return false;

    ArrayList userList = new ArrayList();

    String db_password = "";

    UserDescriptor ud = null;

    // Trimmed, so a password of only spaces counts as empty and surrounding spaces are never
    // stored.
    String currentPassword = new String(this.adminCurrentPasswordField.getPassword()).trim();
    String newPassword = new String(this.adminNewPasswordField.getPassword()).trim();
    String confirmPassword = new String(this.adminConfirmPasswordField.getPassword()).trim();

    // The admin section is skipped when all three admin fields are empty, which leaves the admin
    // password unchanged; text in any one of them makes all three required.
    if ((currentPassword.length() != 0) || (newPassword.length() != 0) || (confirmPassword.length() != 0)) {
      if (currentPassword.length() == 0) {
        JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Please_Enter_the_current_password"), this.resRM.getString("Administrator"), JOptionPane.INFORMATION_MESSAGE);

        this.adminCurrentPasswordField.requestFocusInWindow();
        return false;
      }

      if (newPassword.length() == 0) {
        JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Please_Enter_the_new_password_for_the_administrator"), this.resRM.getString("Administrator"), JOptionPane.INFORMATION_MESSAGE);

        this.adminNewPasswordField.requestFocusInWindow();
        return false;
      }

      if (confirmPassword.length() == 0) {
        JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Please_Enter_the_confirm_password_for_the_administrator"), this.resRM.getString("Administrator"), JOptionPane.INFORMATION_MESSAGE);

        this.adminConfirmPasswordField.requestFocusInWindow();
        return false;
      }

      // Length is checked on the trimmed new password before the database lookup, so a
      // 17-character entry is rejected here without a query.
      if (newPassword.length() > 16) {
        JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Password_cannot_exceed_16_characters"), this.resRM.getString("Administrator"), JOptionPane.ERROR_MESSAGE);

        return false;
      }

      ud = new UserDescriptor();

      try
      {
        if (this.userQuery == null) PrepStmts();
        this.userQuery.clearParameters();
        this.userQuery.setString(1, this.adminUserTextField.getText().trim());
        this.userQuery.setString(2, MainApp.getSelectedSystem());
        ResultSet rs = this.userQuery.executeQuery();

        // With no matching row or a failed query, db_password stays empty; currentPassword is
        // non-empty at this point, so the comparison below rejects it.
        if (rs.first()) {
          ud.encrypt_password = rs.getString("user_password");

          db_password = ud.encrypt_password;
          ud.user_name = rs.getString("user_name");
          ud.user_rights = rs.getInt("user_rights");
          ud.user_status = rs.getInt("user_status");
          ud.user_last_login = rs.getLong("last_login");
          // Rights, status and last login are carried over from the stored row; only
          // encrypt_password is replaced before the descriptor is queued.
          ud.user_login_node_name = MainApp.getSelectedSystem();
        }
      } catch (Exception ex) {
        Convert.DisplayStackTrace(ex);
      }

      // Exact, case-sensitive match of the trimmed entry against the stored user_password.
      if (!currentPassword.equals(db_password)) {
        JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Current_Password_not_valid"), this.resRM.getString("Administrator"), JOptionPane.ERROR_MESSAGE);

        this.adminCurrentPasswordField.requestFocusInWindow();
        return false;
      }

      // The match test runs only after the current password has been verified.
      if (!newPassword.equals(confirmPassword)) {
        JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Passwords_for_administrator_user_do_not_match"), this.resRM.getString("Administrator"), JOptionPane.ERROR_MESSAGE);

        return false;
      }

      // encrypt_password carries the new password as typed into the ADD_USER command.
      ud.encrypt_password = newPassword;

      userList.add(ud);
    }

    // Holds the response of the last command run, and -1 means none ran. Only its final value
    // decides the success branch below.
    int response = -1;

    boolean remove_old_user = false;

    // Guest values are trimmed the same way as the admin ones.
    String user = this.userUserTextField.getText().trim();
    String userNewPass = new String(this.userNewPasswordField.getPassword()).trim();
    String userConfirmPass = new String(this.userConfirmPasswordField.getPassword()).trim();

    // All three guest fields empty means remove the guest: each user of this system other than
    // admin is deleted, and nothing is queued for the guest.
    if ((user.length() == 0) && (userNewPass.length() == 0) && (userConfirmPass.length() == 0)) {
      try
      {
        if (this.readOnlyUserQuery == null) PrepStmts();
        this.readOnlyUserQuery.clearParameters();
        this.readOnlyUserQuery.setString(1, "admin");
        this.readOnlyUserQuery.setString(2, MainApp.getSelectedSystem());
        ResultSet rs = this.readOnlyUserQuery.executeQuery();

        while (rs.next()) {
          // The static flag silences message boxes during the command and is reset right after.
          // run() is called directly, and the response is read once it returns.
          RaidCommand.dont_display_message_box = true;
          RaidCommand delete_user = new RaidCommand(RaidCommand.DELETE_USER, rs.getString("user_name"), null, MainApp.getSelectedSystem());

          CommandThread userThread = new CommandThread(delete_user);
          userThread.run();
          RaidCommand.dont_display_message_box = false;

          // Overwritten for each user, so with several deletions only the last response counts.
          // With no non-admin users the loop never runs, and response stays -1 unless an admin add
          // follows.
          response = delete_user.response;
        }
      } catch (Exception ex) {
        Convert.DisplayStackTrace(ex);
      }
    }
    else
    {
      // A name is required as soon as either guest password field has text.
      if (user.length() == 0) {
        JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Please_enter_a_valid_user"), this.resRM.getString("User"), JOptionPane.INFORMATION_MESSAGE);

        this.userUserTextField.requestFocusInWindow();
        return false;
      }

      ud = new UserDescriptor();

      boolean user_exists = false;
      try
      {
        if (this.userQuery == null) PrepStmts();
        this.userQuery.clearParameters();
        this.userQuery.setString(1, user);
        this.userQuery.setString(2, MainApp.getSelectedSystem());
        ResultSet rs = this.userQuery.executeQuery();
        // An existing guest keeps its stored rights, status and last login. An unknown name
        // becomes a new user with MONITOR rights, and the other non-admin users are removed below.
        if (rs.first()) {
          db_password = rs.getString("user_password");
          ud.user_name = user;
          ud.user_rights = rs.getInt("user_rights");
          ud.user_status = rs.getInt("user_status");
          ud.user_last_login = rs.getLong("last_login");

          user_exists = true;
        } else {
          remove_old_user = true;

          ud.user_name = user;
          db_password = userNewPass;
          ud.user_rights = UserDescriptor.MONITOR;
        }

        // The guest needs no current password, and its match check comes before the 16-character
        // limit, so a mismatched over-long pair reports the mismatch first.
        if (userNewPass.length() == 0) {
          JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Please_Enter_the_new_password_for_the_guest_user"), this.resRM.getString("User"), JOptionPane.INFORMATION_MESSAGE);

          this.userNewPasswordField.requestFocusInWindow();
          return false;
        }

        if (userConfirmPass.length() == 0) {
          JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Please_Enter_the_confirm_password_for_the_guest_user"), this.resRM.getString("User"), JOptionPane.INFORMATION_MESSAGE);

          this.userConfirmPasswordField.requestFocusInWindow();
          return false;
        }

        if (!userNewPass.equals(userConfirmPass)) {
          JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Passwords_for_the_guest_user_do_not_match"), this.resRM.getString("User"), JOptionPane.ERROR_MESSAGE);

          return false;
        }

        if (userNewPass.length() > 16) {
          JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Password_cannot_exceed_16_characters"), this.resRM.getString("User"), JOptionPane.ERROR_MESSAGE);

          this.userNewPasswordField.requestFocusInWindow();
          return false;
        }

        // Runs only for a new guest name and only after every check has passed. Each existing
        // non-admin user is deleted before the new one is added, so a new name replaces the old
        // guest. The responses of these deletions are not kept.
        if (remove_old_user) {
          try
          {
            if (this.readOnlyUserQuery == null) PrepStmts();
            this.readOnlyUserQuery.clearParameters();
            this.readOnlyUserQuery.setString(1, "admin");
            this.readOnlyUserQuery.setString(2, MainApp.getSelectedSystem());
            ResultSet ROrs = this.readOnlyUserQuery.executeQuery();

            while (ROrs.next()) {
              RaidCommand.dont_display_message_box = true;
              RaidCommand delete_user = new RaidCommand(RaidCommand.DELETE_USER, ROrs.getString("user_name"), null, MainApp.getSelectedSystem());

              CommandThread userThread = new CommandThread(delete_user);
              userThread.run();
              RaidCommand.dont_display_message_box = false;
            }
          } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
          }
        }

        ud.encrypt_password = userNewPass;

        userList.add(ud);
      } catch (Exception ex) {
        Convert.DisplayStackTrace(ex);
        return false;
      }

    }

    // The cursor changes bracket the add loop, and the Save button gets its hand cursor back
    // afterwards.
    setCursor(AppLookAndFeel.hourglassCursor);
    this.Save.setCursor(AppLookAndFeel.hourglassCursor);

    // Adds each queued descriptor in order: the admin first when its section was filled, then the
    // guest. response takes the value of the last add, so an admin add returning nonzero followed
    // by a guest add returning 0 still leads to the success branch.
    Iterator i = userList.iterator();
    while (i.hasNext()) {
      UserDescriptor item = (UserDescriptor)i.next();

      RaidCommand.dont_display_message_box = true;
      RaidCommand add_user = new RaidCommand(RaidCommand.ADD_USER, item, null, MainApp.getSelectedSystem());

      CommandThread userThread = new CommandThread(add_user);
      userThread.run();
      RaidCommand.dont_display_message_box = false;

      response = add_user.response;
    }

    setCursor(AppLookAndFeel.normalCursor);
    this.Save.setCursor(AppLookAndFeel.handCursor);

    // Logs an APPLICATION alert stamped with the system time read from the database, shows a
    // dialog outside wizard mode, and records the admin password for the selected IP address.
    if (response == 0) {
      AlertLogEntry alert_log = new AlertLogEntry();
      alert_log.alert_type = AlertLogEntry.APPLICATION;
      alert_log.message = this.res.getString("Password_Modified_successfully");

      alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());

      // The previous flag value is saved and restored rather than forced to false.
      boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
      RaidCommand.dont_display_message_box = true;
      RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, MainApp.getSelectedSystem());
      CommandThread alertThread = new CommandThread(sendAlert, true);
      alertThread.run();
      RaidCommand.dont_display_message_box = prev_dont_display_message_box;

      if (!wizard_mode) {
        JOptionPane.showMessageDialog(AppSettings.currentFrame, this.res.getString("Password_Modified_successfully"), this.res.getString("Change_Password"), JOptionPane.INFORMATION_MESSAGE);
      }

      try
      {
        PreparedStatement conUpdate = AppSettings.con.prepareStatement("UPDATE ConnectionTable SET passwd = ? WHERE ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        conUpdate.clearParameters();
        conUpdate.setString(1, newPassword);
        conUpdate.setString(2, MainApp.getSelectedIpAddress());
        // newPassword is still empty when the admin section was skipped, so the connection entry
        // is updated only after an admin password change.
        if (newPassword.length() != 0) conUpdate.executeUpdate();
        conUpdate.close();
      } catch (Exception ex) {
        Convert.DisplayStackTrace(ex);
      }
    }

    return true;
  }

  /**
   * DisplayScreenListener calls this after the user confirms. It stores the inverse of the
   * checkbox and writes all application settings.
   */
  void WriteDisplayScreen() {
    AppSettings.display_change_password = (!this.DontdisplayOnStartupCheck.isSelected());
    MainApp.WriteApplicationSettings();
  }

  /**
   * Does nothing when tooltips are disabled. Save's tooltip is set twice, and the save_tt text set
   * last is kept. A missing bundle key throws MissingResourceException, which is displayed and
   * leaves the later tooltips unset.
   */
  void SetToolTips() {
    try {
      if (!AppSettings.enable_tooltips) return;

      this.Save.setToolTipText(this.Save.getText());
      this.adminUserLabel.setToolTipText(this.resTT.getString("admin_username_tt"));
      this.adminCurrentLabel.setToolTipText(this.resTT.getString("current_password_tt"));
      this.adminNewLabel.setToolTipText(this.resTT.getString("new_password_tt"));
      this.adminConfirmLabel.setToolTipText(this.resTT.getString("confirm_password_tt"));
      this.adminUserTextField.setToolTipText(this.resTT.getString("admin_username_tt"));
      this.adminCurrentPasswordField.setToolTipText(this.resTT.getString("current_password_tt"));
      this.adminNewPasswordField.setToolTipText(this.resTT.getString("new_password_tt"));
      this.adminConfirmPasswordField.setToolTipText(this.resTT.getString("confirm_password_tt"));
      this.userUserLabel.setToolTipText(this.resTT.getString("guest_user_tt"));
      this.userCurrentLabel.setToolTipText(this.resTT.getString("current_password_tt"));
      this.userNewLabel.setToolTipText(this.resTT.getString("new_password_tt"));
      this.userConfirmLabel.setToolTipText(this.resTT.getString("confirm_password_tt"));
      this.userUserTextField.setToolTipText(this.resTT.getString("guest_user_tt"));
      this.userCurrentPasswordField.setToolTipText(this.resTT.getString("current_password_tt"));
      this.userNewPasswordField.setToolTipText(this.resTT.getString("new_password_tt"));
      this.userConfirmPasswordField.setToolTipText(this.resTT.getString("confirm_password_tt"));
      this.DontdisplayOnStartupCheck.setToolTipText(this.resTT.getString("display_on_start_tt"));
      this.Save.setToolTipText(this.resTT.getString("save_tt"));
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  void ClearToolTips() {
    this.Save.setToolTipText(null);
    this.adminUserLabel.setToolTipText(null);
    this.adminCurrentLabel.setToolTipText(null);
    this.adminNewLabel.setToolTipText(null);
    this.adminConfirmLabel.setToolTipText(null);
    this.adminUserTextField.setToolTipText(null);
    this.adminCurrentPasswordField.setToolTipText(null);
    this.adminNewPasswordField.setToolTipText(null);
    this.adminConfirmPasswordField.setToolTipText(null);
    this.userUserLabel.setToolTipText(null);
    this.userCurrentLabel.setToolTipText(null);
    this.userNewLabel.setToolTipText(null);
    this.userConfirmLabel.setToolTipText(null);
    this.userUserTextField.setToolTipText(null);
    this.userCurrentPasswordField.setToolTipText(null);
    this.userNewPasswordField.setToolTipText(null);
    this.userConfirmPasswordField.setToolTipText(null);
  }

  /**
   * Builds both statements together, so callers test just one for null. Both use
   * scroll-insensitive result sets, which rs.first() requires. If preparing throws, the error is
   * only displayed and a field stays null, so the caller's next use throws into that caller's own
   * catch.
   */
  void PrepStmts() {
    try {
      this.userQuery = AppSettings.con.prepareStatement("SELECT * FROM UserTable WHERE user_name = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      this.readOnlyUserQuery = AppSettings.con.prepareStatement("SELECT * FROM UserTable WHERE user_name != ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }
    catch (Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }
}
