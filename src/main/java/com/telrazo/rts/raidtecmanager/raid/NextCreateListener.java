/*
 * Runs the Next/Create button of a RAID creation wizard, using RaidCreate.screenDisplayed to pick
 * which step a click performs. The configuration step looks up the profile code in RaidProfile,
 * copies the configuration combos into the shared descriptor rd, then shows the filter panel,
 * starts the disk refresher and adds a fresh DiskPanel. The disk step checks the chosen disks,
 * turns the button into Create, and fills rd's partitions from the selection. The confirmation
 * step checks the name against RaidTable, converts the capacity and runs a RAID_CREATE command,
 * then offers follow-up screens. All progress lives in the RaidCreate dialog, so the steps must
 * run in order: the disk step reads the DiskPanel that the configuration step created.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Next/Create button handler for the three-screen wizard: 0 is configuration, 1 is disk selection,
 * 2 is confirmation. Each early return restores the normal and hand cursors.
 */
class NextCreateListener implements ActionListener {
    /**
     * The owning wizard dialog. Every field this listener reads or writes, including the step
     * counter and the descriptor rd, belongs to it.
     */
    private final RaidCreate raidCreate;

    /**
     * Called with the wizard that owns the button. The reference is kept for the lifetime of the
     * listener.
     */
    NextCreateListener(RaidCreate raidCreate) {
        this.raidCreate = raidCreate;
    }

    /**
     * Each click performs exactly one step. Only the configuration and disk steps advance
     * screenDisplayed, so the confirmation step can be retried by clicking again after a failed
     * check.
     */
    public void actionPerformed(ActionEvent e) {
        // The button shows the hourglass before the step is chosen. Each branch below puts back
        // the hand cursor on its own exit paths.
        this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.hourglassCursor);
        // Declared outside the switch so the finally blocks of both database lookups can close
        // whichever statement was prepared in this click.
        PreparedStatement query = null;
        switch (this.raidCreate.screenDisplayed) {
            case 0:
                this.raidCreate.setCursor(AppLookAndFeel.hourglassCursor);
                this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.hourglassCursor);
                // The profile is looked up by its displayed name, together with the selected
                // system.
                String profile_name = (String) this.raidCreate.profileComboBox.getSelectedItem();
                try {
                    // A scrollable result is needed for first().
                    query = AppSettings.con.prepareStatement("select profile_code from RaidProfile where friendly_name = ? AND san_wwn = ? ", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    query.setString(1, profile_name);
                    // The selected system is bound as its string form, matching the san_wwn
                    // column.
                    query.setString(2, String.valueOf(MainApp.getSelectedSystem()));
                    ResultSet profileSearch = query.executeQuery();
                    // -1 means no profile has this name on the selected system, and the wizard
                    // stays on screen 0.
                    int profile = -1;
                    // first() is false on an empty result, so profile stays -1. If several rows
                    // match, only the first row's code is used.
                    if (profileSearch.first()) {
                        profile = profileSearch.getInt("profile_code");
                    }
                    profileSearch.close();
                    if (profile == -1) {
                        JOptionPane.showMessageDialog(this.raidCreate, SanfinityFrame.res.getString("profile_determine_fail"), SanfinityFrame.res.getString("Raid_Create_Error"), JOptionPane.ERROR_MESSAGE);
                        this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                        this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                        // Swaps the configuration step label's colours, so its background takes
                        // the label foreground colour and its foreground takes the background
                        // colour.
                        this.raidCreate.locConfigLabel.setBackground(AppLookAndFeel.rtLabelFg);
                        this.raidCreate.locConfigLabel.setForeground(AppLookAndFeel.rtLabelBg);
                        return;
                    }
                    // Written only after a profile was found. A failed lookup leaves any earlier
                    // profile value in rd.
                    this.raidCreate.rd.profile = profile;
                } catch (Exception ex) {
                    // On a closed-connection message the statements are prepared again. Either way
                    // the error is shown, and the wizard still advances with rd.profile unchanged.
                    String msg = ex.getMessage();
                    // The message must match this exact text for the statements to be prepared
                    // again. Any other exception is only displayed.
                    if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                        this.raidCreate.PrepStmts();
                    }
                    Convert.DisplayStackTrace(ex);
                } finally {
                    // Runs whether the lookup succeeded, returned early or threw, so the statement
                    // is always closed.
                    closeQuietly(query);
                }
                String raid_level = (String) this.raidCreate.levelComboBox.getSelectedItem();
                // Everything after the fifth character must parse as an integer, e.g. an item
                // "RAID 6" yields 6.
                String raid_level2 = raid_level.substring(5);
                int level = Integer.parseInt(raid_level2);
                // level 3 is created as major class 5
                if (level == 3) {
                    level = 5;
                }
                // major_class holds the adjusted level. For example, "RAID 3" stores 5 and "RAID
                // 6" stores 6.
                this.raidCreate.rd.major_class = level;
                // Every preferred and alternate slot and port field is set to the same value 15 on
                // each pass through this step.
                this.raidCreate.rd.preferred_slot = 15;
                this.raidCreate.rd.preferred_port = 15;
                this.raidCreate.rd.alternate_slot = 15;
                this.raidCreate.rd.alternate_port = 15;
                // Global means no local spares, Local reserves one spare, and None also turns off
                // automatic rebuild. If the item matches none of these, the earlier values stay.
                String spareString = (String) this.raidCreate.sparingCombo.getSelectedItem();
                // These three tests are separate ifs rather than a chain. At most one can match,
                // because each compares against a different resource string.
                if (spareString.equals(SanfinityFrame.res.getString("Global"))) {
                    this.raidCreate.rd.global_sparing = true;
                    this.raidCreate.rd.num_spares = 0;
                }
                if (spareString.equals(SanfinityFrame.res.getString("Local"))) {
                    this.raidCreate.rd.global_sparing = false;
                    this.raidCreate.rd.num_spares = 1;
                }
                if (spareString.equals(SanfinityFrame.res.getString("None"))) {
                    this.raidCreate.rd.global_sparing = false;
                    this.raidCreate.rd.num_spares = 0;
                    // Forcing index 2 here comes before the autoRebuild read below, so that read
                    // sees the forced selection.
                    this.raidCreate.autoRebuild.setSelectedIndex(2);
                    this.raidCreate.rd.automatic_rebuild = false;
                }
                // Disk filling is cleared on every pass, whatever was chosen before.
                this.raidCreate.rd.fill_disks = false;
                if (this.raidCreate.readAheadCombo.getSelectedItem().equals(SanfinityFrame.res.getString("Enabled"))) {
                    this.raidCreate.rd.read_ahead = true;
                } else {
                    this.raidCreate.rd.read_ahead = false;
                }
                // The read-ahead value is copied from the dialog even when read-ahead is disabled.
                this.raidCreate.rd.read_ahead_value = this.raidCreate.read_ahead_value;
                if (this.raidCreate.readCache.getSelectedItem().equals(SanfinityFrame.res.getString("Enabled"))) {
                    this.raidCreate.rd.read_cache = true;
                } else {
                    this.raidCreate.rd.read_cache = false;
                }
                // Write cache index 0 is off, 1 is write-back, and 2 or above also adds write-back
                // mirroring.
                if (this.raidCreate.writeCache.getSelectedIndex() > 1) {
                    this.raidCreate.rd.write_back = true;
                    this.raidCreate.rd.write_back_mirroring = true;
                } else if (this.raidCreate.writeCache.getSelectedIndex() == 1) {
                    this.raidCreate.rd.write_back = true;
                    this.raidCreate.rd.write_back_mirroring = false;
                } else {
                    this.raidCreate.rd.write_back = false;
                    this.raidCreate.rd.write_back_mirroring = false;
                }
                if (this.raidCreate.diskCache.getSelectedItem().equals(SanfinityFrame.res.getString("Enabled"))) {
                    this.raidCreate.rd.disk_cache = true;
                } else {
                    this.raidCreate.rd.disk_cache = false;
                }
                // Only the first character of the MAID item is parsed. For example, an item
                // beginning "2" gives level 2, so levels are single digits.
                this.raidCreate.rd.maidLevel = Integer.parseInt(((String) this.raidCreate.maidLevel.getSelectedItem()).substring(0, 1));
                // The timeout stays 0 when the MAID level is 0. Any higher level needs a numeric
                // timeout item, or NumberFormatException is thrown.
                this.raidCreate.rd.inactivityTimeout = 0;
                if (this.raidCreate.rd.maidLevel > 0) {
                    this.raidCreate.rd.inactivityTimeout = Integer.parseInt((String) this.raidCreate.inactivityTimeout.getSelectedItem());
                }
                // Read after the None branch above may have forced index 2, so sparing None
                // decides the rebuild settings through that forced selection.
                if (this.raidCreate.autoRebuild.getSelectedItem().equals(SanfinityFrame.res.getString("Disabled"))) {
                    this.raidCreate.rd.automatic_rebuild = false;
                } else {
                    this.raidCreate.rd.automatic_rebuild = true;
                    // Any choice other than Disabled enables rebuild. Only Background sets the
                    // backoff flag.
                    if (this.raidCreate.autoRebuild.getSelectedItem().equals(SanfinityFrame.res.getString("Background"))) {
                        this.raidCreate.rd.rebuild_backoff = true;
                    } else {
                        this.raidCreate.rd.rebuild_backoff = false;
                    }
                }
                this.raidCreate.mainScrollPane.setVisible(false);
                // The dual-port, odd/even and partial-disk hints are cleared on every pass and are
                // not taken from any control.
                this.raidCreate.rd.dual_port_hint = false;
                this.raidCreate.rd.odd_even_disks = false;
                this.raidCreate.rd.raid_on_partial_disks = false;
                this.raidCreate.mainScrollPane.setVisible(false);
                this.raidCreate.filterPanel.setVisible(true);
                // Moves from 0 to 1, so the next click runs the disk step.
                this.raidCreate.screenDisplayed++;
                this.raidCreate.filterPanel.requestFocusInWindow();
                // Both labels are reset to five empty HTML lines, which clears any disk details
                // left from an earlier visit to this step.
                this.raidCreate.diskDetailsLabel.setText("<HTML><BR><BR><BR><BR><BR></HTML>");
                this.raidCreate.diskRaidLabel.setText("<HTML><BR><BR><BR><BR><BR></HTML>");
                // The refresher runs the dialog itself as its Runnable. It is stopped when the
                // wizard moves on to confirmation or back to configuration.
                this.raidCreate.diskRefresher = new Thread(this.raidCreate);
                this.raidCreate.diskRefresher.start();
                // A new panel is created on every entry. The Previous handler removes it, so only
                // one panel sits in row 1 of advDiskInfoPanel.
                this.raidCreate.diskPanel = new DiskPanel("Create");
                this.raidCreate.diskPanel.drawEnclosure();
                // Row 1, two columns wide, centred and filling both directions.
                this.raidCreate.advDiskInfoPanel.add(this.raidCreate.diskPanel, new GridBagConstraints(0, 1, 2, 1, 5.0d, 2.0d, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));
                // Previous becomes usable once the wizard has left the configuration step.
                this.raidCreate.previousButton.setEnabled(true);
                this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                // The step indicator index matches the new value of screenDisplayed.
                this.raidCreate.SetScreenSelection(1);
                return;
            case 1:
                // At least one disk is required. After that, the RAID and disk status checks must
                // both pass before the summary is shown.
                if (this.raidCreate.diskPanel.SelectedDisks.size() == 0) {
                    JOptionPane.showMessageDialog(AppSettings.currentFrame, SanfinityFrame.res.getString("no_disks_selected"), SanfinityFrame.res.getString("RAID_Create"), JOptionPane.ERROR_MESSAGE);
                    this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                    this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                    return;
                } else if (!this.raidCreate.CheckIfValidRaid() || !this.raidCreate.VerifySelectedDiskStatus()) {
                    this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                    this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                    return;
                } else {
                    // valid_disk_selection is tested only after both of these calls have run for
                    // the current selection.
                    this.raidCreate.VerifyDiskSelection();
                    this.raidCreate.DisplayUnusedSpace();
                    if (!this.raidCreate.valid_disk_selection) {
                        // A Yes/No dialog with a warning icon. Any answer but Yes, including
                        // closing the dialog, stays on disk selection.
                        int yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, String.valueOf(new StringBuffer(String.valueOf(SanfinityFrame.res.getString("Not_all_disks_will_be_used_raid_creation"))).append(this.raidCreate.diskPanel.netusableCapacity.getText()).append(".<BR>").append(SanfinityFrame.res.getString("Are_you_sure_you_wish_to_continue"))), SanfinityFrame.res.getString("RAID_Create"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (yesNo != JOptionPane.YES_OPTION) {
                            this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                            this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                            return;
                        }
                    }
                    // The same button now reads Create, so the next click runs the confirmation
                    // step.
                    this.raidCreate.nextCreateButton.setText(SanfinityFrame.res.getString("Create"));
                    // The second test below decides the final state. A read-only connection
                    // disables the button in both tests.
                    if (!this.raidCreate.readWriteConnectionFlag) {
                        this.raidCreate.nextCreateButton.setEnabled(false);
                    }
                    // Create is enabled only on a read-write connection when connectionMode is 0
                    // and the user's rights equal MANAGE.
                    if (this.raidCreate.readWriteConnectionFlag && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION && AppSettings.CheckUserRights() == UserDescriptor.MANAGE) {
                        this.raidCreate.nextCreateButton.setEnabled(true);
                    } else {
                        this.raidCreate.nextCreateButton.setEnabled(false);
                    }
                    this.raidCreate.mainScrollPane.setVisible(true);
                    this.raidCreate.filterPanel.setVisible(false);
                    // The confirmation panel is placed in the main scroll pane's viewport, which
                    // was made visible just above.
                    this.raidCreate.mainScrollPane.getViewport().add(this.raidCreate.confirmPanel);
                    this.raidCreate.screenDisplayed++;
                    this.raidCreate.confirmPanel.requestFocusInWindow();
                    // Partitions are cleared first, so going back and forward again does not
                    // duplicate them. One descriptor is added per selected disk id, in
                    // SelectedDisks iteration order.
                    this.raidCreate.rd.RemovePartitons();
                    // num_parts always equals the number of selected disks, matching the
                    // descriptors added below. For example, four selected disks give four
                    // partitions.
                    this.raidCreate.rd.num_parts = this.raidCreate.diskPanel.SelectedDisks.size();
                    PartitionDescriptor part_desc = null;
                    Iterator i = this.raidCreate.diskPanel.SelectedDisks.iterator();
                    while (i.hasNext()) {
                        part_desc = new PartitionDescriptor();
                        // Each element of SelectedDisks must be a String disk id, or this cast
                        // throws.
                        part_desc.unique_id = (String) i.next();
                        this.raidCreate.rd.AddPartiton(part_desc);
                    }
                    this.raidCreate.DisplayRaidSummary();
                    this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                    this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                    // Set only after SelectedDisks has been copied into rd.
                    this.raidCreate.stopDiskRefresher = true;
                    // The step indicator moves to 2, matching screenDisplayed.
                    this.raidCreate.SetScreenSelection(2);
                    return;
                }
            case 2:
                // Name rules: trimmed, not empty, at most 32 characters, no quotes or parentheses,
                // and not already used by a non-hidden RAID on the selected system.
                if (this.raidCreate.GenericCanExecuteCommand(SanfinityFrame.res.getString("Create_RAID"))) {
                    this.raidCreate.setCursor(AppLookAndFeel.hourglassCursor);
                    this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.hourglassCursor);
                    // Trimming first means a name of only spaces is rejected as empty.
                    String raid_name = this.raidCreate.raidName.getText().trim();
                    if (raid_name.equals("")) {
                        JOptionPane.showMessageDialog(this.raidCreate, SanfinityFrame.res.getString("Please_enter_raid_name"), SanfinityFrame.res.getString("Raid_Create_Error"), JOptionPane.ERROR_MESSAGE);
                        this.raidCreate.raidName.requestFocusInWindow();
                        this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                        this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                        return;
                    } else if (raid_name.length() > 32) {
                        JOptionPane.showMessageDialog(this.raidCreate, SanfinityFrame.res.getString("RAID_name_cannot_exceed"), SanfinityFrame.res.getString("Raid_Create_Error"), JOptionPane.ERROR_MESSAGE);
                        this.raidCreate.raidName.requestFocusInWindow();
                        this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                        this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                        return;
                    } else {
                        // 34 and 41 are the char codes for a double quote and a closing
                        // parenthesis, pairing with the literal checks.
                        if (raid_name.indexOf("'") != -1 || raid_name.indexOf(34) != -1) {
                            JOptionPane.showMessageDialog(this.raidCreate, SanfinityFrame.res.getString("_HTML_RAID_Name"), SanfinityFrame.res.getString("Raid_Create_Error"), JOptionPane.ERROR_MESSAGE);
                            this.raidCreate.raidName.requestFocusInWindow();
                            this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                            this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                            return;
                        } else if (raid_name.indexOf("(") != -1 || raid_name.indexOf(41) != -1) {
                            JOptionPane.showMessageDialog(this.raidCreate, SanfinityFrame.res.getString("_HTML_RAID_Name_brack"), SanfinityFrame.res.getString("Raid_Create_Error"), JOptionPane.ERROR_MESSAGE);
                            this.raidCreate.raidName.requestFocusInWindow();
                            this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                            this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                            return;
                        } else {
                            try {
                                // A hidden RAID with the same name on this system does not block
                                // the new name.
                                query = AppSettings.con.prepareStatement("select friendly_name from RaidTable where friendly_name = ? AND hidden = 'false' AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                                query.setString(1, raid_name);
                                query.setString(2, String.valueOf(MainApp.getSelectedSystem()));
                                ResultSet nameSearch = query.executeQuery();
                                // Any row means the name is already in use. The result set is
                                // closed on this path before returning.
                                if (nameSearch.first()) {
                                    JOptionPane.showMessageDialog(this.raidCreate, SanfinityFrame.res.getString("raid_name_in_use"), SanfinityFrame.res.getString("Raid_Create_Error"), JOptionPane.ERROR_MESSAGE);
                                    this.raidCreate.raidName.requestFocusInWindow();
                                    this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                                    this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                                    nameSearch.close();
                                    return;
                                }
                                nameSearch.close();
                            } catch (Exception ex2) {
                                String msg2 = ex2.getMessage();
                                if (msg2 != null && msg2.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                                    this.raidCreate.PrepStmts();
                                }
                                Convert.DisplayStackTrace(ex2);
                                // Unlike the profile lookup, a failure here restores the cursors
                                // and stays on the confirmation screen without creating anything.
                                this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                                this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                                return;
                            } finally {
                                closeQuietly(query);
                            }
                            // The name is stored before the capacity is parsed, so a capacity
                            // error leaves the new name in rd.
                            this.raidCreate.rd.friendly_name = raid_name;
                            int capacityGB;
                            try {
                                // The capacity text ends in a two-character unit, e.g. "500GB"
                                // gives 500. Text that does not parse shows a message and stays on
                                // this screen.
                                capacityGB = Integer.parseInt(this.raidCreate.diskPanel.netusableCapacity.getText().substring(0, this.raidCreate.diskPanel.netusableCapacity.getText().length() - 2).trim());
                            } catch (NumberFormatException ex3) {
                                JOptionPane.showMessageDialog(this.raidCreate, SanfinityFrame.res.getString("Please_enter_a_number2"), SanfinityFrame.res.getString("RAID_Create"), JOptionPane.INFORMATION_MESSAGE);
                                this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                                this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                                return;
                            }
                            // The parsed gigabyte count is converted to blocks, and the same
                            // converted value is also stored as the sector size.
                            this.raidCreate.rd.size_in_blocks = Convert.ConvertGBToSizeInBlocks(capacityGB);
                            this.raidCreate.rd.size_in_sectors = Convert.ConvertGBToSizeInBlocks(capacityGB);
                            // The command carries the filled descriptor rd and targets the same
                            // selected system that was used in both database lookups.
                            RaidCommand create = new RaidCommand(RaidCommand.RAID_CREATE, this.raidCreate.rd, null, MainApp.getSelectedSystem());
                            CommandThread createThread = new CommandThread(create, true);
                            // run() is called directly, so the command executes on this thread and
                            // create.response is read only after it returns.
                            createThread.run();
                            // Cursors are restored before any follow-up dialog is shown.
                            this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                            this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                            // Only a response of 0 leads to the follow-up prompts. Any other value
                            // leaves the confirmation screen shown.
                            if (create.response == 0) {
                                // Records a two-element path, the system label followed by the new
                                // RAID name, before any screen switch below.
                                MainApp.NameTreePath = new String[]{this.raidCreate.getSystemText(MainApp.getSelectedSystem()), this.raidCreate.rd.friendly_name};
                                if (this.raidCreate.rd.global_sparing) {
                                    // With global sparing, Yes on either spare prompt opens the
                                    // sparing screen and skips the final prompt. No falls through
                                    // to the final prompt.
                                    if (!this.raidCreate.VerifyGlobalSpareExists()) {
                                        int yesNo2 = JOptionPane.showConfirmDialog(AppSettings.currentFrame, SanfinityFrame.res.getString("no_global_spare_assign_now"), SanfinityFrame.res.getString("RAID_Create"), JOptionPane.YES_NO_OPTION);
                                        if (yesNo2 == JOptionPane.YES_OPTION) {
                                            ((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString("Sparing_Strategy"), SanfinityFrame.res.getString("RAID"));
                                            return;
                                        }
                                    } else if (!this.raidCreate.VerifySuitableGlobalSpare()) {
                                        int yesNo3 = JOptionPane.showConfirmDialog(AppSettings.currentFrame, SanfinityFrame.res.getString("no_suitable_global_spare_assign_now"), SanfinityFrame.res.getString("RAID_Create"), JOptionPane.YES_NO_OPTION);
                                        if (yesNo3 == JOptionPane.YES_OPTION) {
                                            ((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString("Sparing_Strategy"), SanfinityFrame.res.getString("RAID"));
                                            return;
                                        }
                                    }
                                }
                                // The prompt text is HTML: the RAID label, a space, the new name
                                // and a resource suffix.
                                int yesNo4 = JOptionPane.showConfirmDialog(AppSettings.currentFrame, String.valueOf(new StringBuffer("<HTML>").append(SanfinityFrame.res.getString("RAID")).append(" ").append(this.raidCreate.rd.friendly_name).append(SanfinityFrame.res.getString("raid_cannot_be_accessed"))), SanfinityFrame.res.getString("RAID_Create"), JOptionPane.YES_NO_OPTION);
                                // Yes goes on to logical volume creation. No, or closing the
                                // dialog, shows RAID status.
                                if (yesNo4 == JOptionPane.YES_OPTION) {
                                    ((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString("Create"), SanfinityFrame.res.getString("LOGICAL_VOLUME"));
                                    return;
                                } else {
                                    ((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString("Status"), SanfinityFrame.res.getString("RAID"));
                                    return;
                                }
                            }
                            // Reached when the response is non-zero. Cursors are already restored,
                            // and no message is shown here.
                            return;
                        }
                    }
                } else {
                    this.raidCreate.setCursor(AppLookAndFeel.normalCursor);
                    this.raidCreate.nextCreateButton.setCursor(AppLookAndFeel.handCursor);
                    return;
                }
            // Any value outside 0 to 2 does nothing, so the hourglass set at the start of the
            // method stays on the button.
            default:
                return;
        }
    }

    /**
     * Closes a statement that may be null and ignores any error from close(), so cleanup in a
     * finally block never replaces the outcome of the step.
     */
    private static void closeQuietly(PreparedStatement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (Exception ignored) {
            }
        }
    }
}
