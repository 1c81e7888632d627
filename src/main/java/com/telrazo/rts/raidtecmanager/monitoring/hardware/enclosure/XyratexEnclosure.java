/*
 * Draws the back of a disk enclosure as one row of clickable images for power supplies, fans, two
 * ports and a middle section, and writes a status line for the part the user clicks. The data
 * comes from the Enclosure, PSU, Fan, EAM and PBM tables through prepared statements on the shared
 * AppSettings connection, always filtered by the selected enclosure_unique and san_wwn. PrepStmts
 * must run first. DisplayCurrentEnclosureInfo then stores the keys, recolours the icons by row
 * state, reports a load failure once, and replays the last click through
 * back_actionPerformed(null). Button clicks reach back_actionPerformed through one shared
 * listener, which parses the action command into a part type and number.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.raidtecmanager.monitoring.EnclosureMonitoring;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Keeps the widgets, prepared statements, selected enclosure keys, last error shown and last click
 * in instance fields, so the refresh method and the click handler share one view of the current
 * enclosure.
 */
public class XyratexEnclosure extends JPanel {

    /**
     * Receives every per-part message; each branch of back_actionPerformed replaces its whole
     * text, and a state with no matching case leaves the previous text in place.
     */
    JTextPane Status = new JTextPane();

    /**
     * Copied from AppSettings.con at construction and again on every click, but PrepStmts prepares
     * every statement from AppSettings.con directly, so this field does not decide which
     * connection a query runs on.
     */
    Connection con = AppSettings.con;

    /**
     * Supplies both button labels and message suffixes; the PSU and Fan action commands are built
     * from the same keys that back_actionPerformed compares against, so the two stay matched
     * whatever text the bundle holds.
     */
    ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

    /**
     * Holds the seven part buttons in a single GridBagLayout row, left to right: fan1, psu1,
     * port1, port2, middle, fan2, psu2.
     */
    JPanel XyrabackPanel = new JPanel();
    /**
     * Button names and command numbers run opposite: xyra_psu1 sends PSU 2 and xyra_psu2 sends PSU
     * 1, and the same swap holds for the fan and port buttons.
     */
    JButton xyra_psu1 = new JButton();
    JButton xyra_middle = new JButton();
    JButton xyra_psu2 = new JButton();
    JButton xyra_port1 = new JButton();
    JButton xyra_port2 = new JButton();
    JButton xyra_fan1 = new JButton();
    JButton xyra_fan2 = new JButton();

    /**
     * Each part has a normal image and a fault image; DisplayCurrentEnclosureInfo swaps between
     * them by row state, and the middle image is set once and never changed.
     */
    ImageIcon xyra_psu_icon = new ImageIcon(
            XyratexEnclosure.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/xyratexenclosure/xyra_psu.gif"));
    ImageIcon xyra_psubad_icon = new ImageIcon(
            XyratexEnclosure.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/xyratexenclosure/xyra_psubad.gif"));
    ImageIcon xyra_middle_icon = new ImageIcon(XyratexEnclosure.class
            .getResource("/com/telrazo/rts/raidtecmanager/GIF/xyratexenclosure/xyra_middle.gif"));
    ImageIcon xyra_port_icon = new ImageIcon(
            XyratexEnclosure.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/xyratexenclosure/xyra_port.gif"));
    ImageIcon xyra_porterr_icon = new ImageIcon(XyratexEnclosure.class
            .getResource("/com/telrazo/rts/raidtecmanager/GIF/xyratexenclosure/xyra_port_err.gif"));
    ImageIcon xyra_fan_icon = new ImageIcon(
            XyratexEnclosure.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/xyratexenclosure/xyra_fan.gif"));
    ImageIcon xyra_fanbad_icon = new ImageIcon(
            XyratexEnclosure.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/xyratexenclosure/xyra_fanbad.gif"));

    /**
     * Codes kept in last_message_shown to remember which error was last reported.
     */
    final int NO_ERROR = -1;
    final int ENCL_INFO_ERROR = 1;
    final int ENCL_TREE_ERROR = 2;
    final int ENCL_TREE_UPDATE_ERROR = 3;

    /**
     * Lets an error be reported once: DisplayCurrentEnclosureInfo shows its dialog only when this
     * changes to ENCL_INFO_ERROR and clears the status bar only when it leaves that value.
     */
    int last_message_shown = NO_ERROR;
    /**
     * The last action command received; back_actionPerformed(null) replays it so a refresh
     * rewrites the status for the part last clicked. While it is still empty, none of the PSU,
     * fan, PBM or LRC prefix checks can pass, because each needs a command longer than its label.
     */
    String lastButtonPressed = "";

    /**
     * One listener shared by all seven buttons; the action command, not the event source, tells
     * back_actionPerformed which part was clicked.
     */
    ActionListener backEventListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            back_actionPerformed(e);
        }
    };

    // Prepared statements

    // For Back View
    PreparedStatement psuInfoQuery = null;
    /**
     * psuInfoQuery, fanInfoQuery and pbmInfoQuery each fetch one part by index, with the index
     * bound first and the two enclosure keys after it.
     */
    PreparedStatement fanInfoQuery = null;
    PreparedStatement pbmInfoQuery = null;

    /**
     * Every statement stays null until PrepStmts runs; calling either working method earlier
     * throws a NullPointerException, which its catch block turns into that method's error message.
     */
    PreparedStatement enclInfoQuery = null;

    /**
     * psuQuery, fanQuery and lrcInfoQuery list all parts of the selected enclosure for the icon
     * refresh, with enclosure_unique bound before san_wwn.
     */
    PreparedStatement psuQuery = null;
    PreparedStatement fanQuery = null;
    PreparedStatement pbmQuery = null;
    /**
     * lrcQuery fetches one EAM row but binds enclosure_unique first, the index second and san_wwn
     * third, following the order in its SQL.
     */
    PreparedStatement lrcQuery = null;
    PreparedStatement lrcInfoQuery = null;
    PreparedStatement enclIdQuery = null;

    // The selected enclosure_unique and its san_wwn
    String selected_san_wwn = "";
    /**
     * Keys for the current selection, set by DisplayCurrentEnclosureInfo and bound into every
     * query; clicks made before the first selection run their queries with the initial empty
     * strings.
     */
    String selected_enclosure_unique = "";

    /**
     * Builds the widgets only; the statements still have to be prepared with PrepStmts before any
     * data can be shown.
     */
    public XyratexEnclosure() {
        super();
        jbInit();
    }

    /**
     * Gives each button equal minimum, maximum and preferred sizes and adds it with zero weights
     * and no fill, so the row stays fixed at 42+39+10+10+20+42+39 = 202 by 80 pixels inside the
     * 3-pixel border.
     */
    void jbInit() {

        XyrabackPanel.setLayout(new GridBagLayout());

        XyrabackPanel.setBackground(Color.white);
        XyrabackPanel.setBorder(BorderFactory.createLineBorder(Color.darkGray, 3));

        // Both PSU buttons share one size; each command is the bundle's PSU label, a space and a
        // number, which back_actionPerformed splits apart again.
        Dimension xyra_psuDim = new Dimension(39, 80);
        xyra_psu1.setForeground(Color.white);
        xyra_psu1.setBorder(BorderFactory.createEmptyBorder());
        xyra_psu1.setMaximumSize(xyra_psuDim);
        xyra_psu1.setMinimumSize(xyra_psuDim);
        xyra_psu1.setPreferredSize(xyra_psuDim);
        xyra_psu1.setActionCommand(res.getString("PSU") + " " + "2");
        xyra_psu1.addActionListener(backEventListener);
        xyra_psu2.setForeground(Color.white);
        xyra_psu2.setBorder(BorderFactory.createEmptyBorder());
        xyra_psu2.setMaximumSize(xyra_psuDim);
        xyra_psu2.setMinimumSize(xyra_psuDim);
        xyra_psu2.setPreferredSize(xyra_psuDim);
        xyra_psu2.setActionCommand(res.getString("PSU") + " " + "1");
        xyra_psu2.addActionListener(backEventListener);
        xyra_psu1.setIcon(xyra_psu_icon);
        xyra_psu2.setIcon(xyra_psu_icon);

        Dimension portDim = new Dimension(10, 80);
        xyra_port1.setForeground(Color.white);
        xyra_port1.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
        xyra_port1.setMaximumSize(portDim);
        xyra_port1.setMinimumSize(portDim);
        xyra_port1.setPreferredSize(portDim);
        xyra_port1.setIcon(xyra_port_icon);
        // The disabled icon is the normal port image, so a disabled port looks like a healthy one
        // whatever icon the refresh has set.
        xyra_port1.setDisabledIcon(xyra_port_icon);
        // Port commands use a literal LRC prefix rather than a bundle key, matching the literal
        // lrcString in back_actionPerformed.
        xyra_port1.setActionCommand("LRC 2");
        xyra_port1.addActionListener(backEventListener);
        xyra_port2.setForeground(Color.white);
        xyra_port2.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
        xyra_port2.setMaximumSize(portDim);
        xyra_port2.setMinimumSize(portDim);
        xyra_port2.setPreferredSize(portDim);
        xyra_port2.setIcon(xyra_port_icon);
        xyra_port2.setDisabledIcon(xyra_port_icon);
        xyra_port2.setActionCommand("LRC 1");
        xyra_port2.addActionListener(backEventListener);

        Dimension middleDim = new Dimension(20, 80);
        xyra_middle.setForeground(Color.white);
        xyra_middle.setBorder(BorderFactory.createEmptyBorder());
        xyra_middle.setMaximumSize(middleDim);
        xyra_middle.setMinimumSize(middleDim);
        xyra_middle.setPreferredSize(middleDim);
        xyra_middle.setIcon(xyra_middle_icon);
        xyra_middle.setActionCommand("middle");
        xyra_middle.addActionListener(backEventListener);

        Dimension xfanDim = new Dimension(42, 80);
        xyra_fan1.setForeground(Color.white);
        xyra_fan1.setBorder(BorderFactory.createEmptyBorder());
        xyra_fan1.setMaximumSize(xfanDim);
        xyra_fan1.setMinimumSize(xfanDim);
        xyra_fan1.setPreferredSize(xfanDim);
        xyra_fan1.setActionCommand(res.getString("Fan") + " " + "2");
        xyra_fan1.addActionListener(backEventListener);
        xyra_fan1.setIcon(xyra_fan_icon);
        xyra_fan2.setForeground(Color.white);
        xyra_fan2.setBorder(BorderFactory.createEmptyBorder());
        xyra_fan2.setMaximumSize(xfanDim);
        xyra_fan2.setMinimumSize(xfanDim);
        xyra_fan2.setPreferredSize(xfanDim);
        xyra_fan2.setActionCommand(res.getString("Fan") + " " + "1");
        xyra_fan2.addActionListener(backEventListener);
        xyra_fan2.setIcon(xyra_fan_icon);

        // Grid x positions 0 to 6 set the left-to-right order; every button sits in row 0 with a
        // WEST anchor and zero insets.
        XyrabackPanel.add(xyra_fan1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        XyrabackPanel.add(xyra_psu1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        XyrabackPanel.add(xyra_port1, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        XyrabackPanel.add(xyra_port2, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        XyrabackPanel.add(xyra_middle, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        XyrabackPanel.add(xyra_fan2, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        XyrabackPanel.add(xyra_psu2, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Turns an action command into a part type and number, looks that part up and writes a state
     * message to Status; a null event means a refresh, so the last command is reused. The prefix
     * tests run one after another rather than as else-if, and each first checks that the command
     * is longer than its label so substring cannot run past the end. A command that matches none
     * leaves Status unchanged.
     */
    void back_actionPerformed(ActionEvent e) {
        String spaces = " ";
        try {

            con = AppSettings.con;
            String button = "";
            if (e != null) {
                button = e.getActionCommand();
                lastButtonPressed = button;
            } else
                button = lastButtonPressed;

            int button_length = button.length();
            String psuString = res.getString("PSU");
            if (button_length > psuString.length()) { // check button is a PSU
                if (button.substring(0, psuString.length()).equals(psuString)) {

                    // For a label of length n the command is label, space, digits, so
                    // substring(n+1) is the number: PSU 2 gives index 2. PSU rows are keyed from
                    // 1, so unlike the fan, PBM and LRC branches this index is not reduced. A
                    // non-numeric tail throws NumberFormatException and ends in the generic error
                    // text.
                    int index = Integer.parseInt(button.substring(psuString.length() + 1));

                    psuInfoQuery.clearParameters();
                    psuInfoQuery.setInt(1, index);
                    psuInfoQuery.setString(2, selected_enclosure_unique);
                    psuInfoQuery.setString(3, selected_san_wwn);
                    ResultSet psuInfo = psuInfoQuery.executeQuery();
                    // first() relies on the scroll-insensitive type chosen in PrepStmts; when
                    // there is no row the else branch prints state_unknown.
                    if (psuInfo.first()) {
                        int state = psuInfo.getInt("state");
                        int ac_fail = psuInfo.getInt("ac_fail");
                        int dc_fail = psuInfo.getInt("dc_fail");

                        // States 2 and 3 decode the fail flags the same way: only AC set gives
                        // AC_power_fail, only DC set gives DC_power_fail, and both or neither give
                        // not_responding; a flag outside 0 and 1 sets no text. States 0 and 5 both
                        // mean not inserted, and 7 reports the cable instead of the unit.
                        switch (state) {
                        case 1:
                            Status.setText(spaces + psuString + " " + index + res.getString("operating_normally"));
                            break;
                        case 2:
                            switch (ac_fail) {
                            case 0:
                                switch (dc_fail) {
                                case 0:
                                    Status.setText(spaces + psuString + " " + index + res.getString("not_responding"));
                                    break;
                                case 1:
                                    Status.setText(spaces + psuString + " " + index + res.getString("DC_power_fail"));
                                    break;
                                }
                                break;
                            case 1:
                                switch (dc_fail) {
                                case 0:
                                    Status.setText(spaces + psuString + " " + index + res.getString("AC_power_fail"));
                                    break;
                                case 1:
                                    Status.setText(spaces + psuString + " " + index + res.getString("not_responding"));
                                    break;
                                }
                                break;
                            }
                            break;
                        case 0:
                        case 5:
                            Status.setText(spaces + psuString + " " + index + res.getString("not_inserted"));
                            break;
                        case 3:
                            switch (ac_fail) {
                            case 0:
                                switch (dc_fail) {
                                case 0:
                                    Status.setText(spaces + psuString + " " + index + res.getString("not_responding"));
                                    break;
                                case 1:
                                    Status.setText(spaces + psuString + " " + index + res.getString("DC_power_fail"));
                                    break;
                                }
                                break;
                            case 1:
                                switch (dc_fail) {
                                case 0:
                                    Status.setText(spaces + psuString + " " + index + res.getString("AC_power_fail"));
                                    break;
                                case 1:
                                    Status.setText(spaces + psuString + " " + index + res.getString("not_responding"));
                                    break;
                                }
                                break;
                            }
                            break;
                        case 7:
                            Status.setText(spaces + res.getString("The_cable_from") + " " + psuString + " " + index
                                    + res.getString("not_installed"));
                            break;
                        default:
                            Status.setText(spaces + psuString + " " + index + res.getString("state_unknown"));
                        }

                    } else
                        Status.setText(spaces + psuString + " " + index + res.getString("state_unknown"));
                }
            }
            String fanString = res.getString("Fan");
            if (button_length > fanString.length()) { // check button is a fan
                if (button.substring(0, fanString.length()).equals(fanString)) {

                    // Fan rows are keyed from 0, so the number is reduced by one for the query and
                    // raised again for display: Fan 1 queries fan_index 0 and prints Fan 1.
                    int index = Integer.parseInt(button.substring(fanString.length() + 1)) - 1;

                    fanInfoQuery.clearParameters();
                    fanInfoQuery.setInt(1, index);
                    fanInfoQuery.setString(2, selected_enclosure_unique);
                    fanInfoQuery.setString(3, selected_san_wwn);
                    ResultSet fanInfo = fanInfoQuery.executeQuery();

                    if (fanInfo.first()) {
                        int state = fanInfo.getInt("state");

                        // State 1 is normal, 3 inactive and 5 not inserted; any other value, and a
                        // missing row, both print state_unknown.
                        switch (state) {
                        case 1:
                            Status.setText(spaces + fanString + " " + (index + 1)
                                    + res.getString("operating_normally"));
                            break;
                        case 3:
                            Status.setText(spaces + fanString + " " + (index + 1) + res.getString("is_inactive"));
                            break;
                        case 5:
                            Status.setText(spaces + fanString + " " + (index + 1) + res.getString("not_inserted"));
                            break;
                        default:
                            Status.setText(spaces + fanString + " " + (index + 1) + res.getString("state_unknown"));
                        }
                    } else
                        Status.setText(spaces + fanString + " " + (index + 1) + res.getString("state_unknown"));
                }
            }
            String pbmString = res.getString("PBM");
            if (button_length > pbmString.length()) { // check button is a pbm
                if (button.substring(0, pbmString.length()).equals(pbmString)) {

                    // PBM numbers are reduced by one before the lookup, as with fans, and raised
                    // again in every message.
                    int index = Integer.parseInt(button.substring(pbmString.length() + 1)) - 1;

                    pbmInfoQuery.clearParameters();
                    pbmInfoQuery.setInt(1, index);
                    pbmInfoQuery.setString(2, selected_enclosure_unique);
                    pbmInfoQuery.setString(3, selected_san_wwn);
                    ResultSet pbmInfo = pbmInfoQuery.executeQuery();

                    if (pbmInfo.first()) {
                        int state = pbmInfo.getInt("state");

                        switch (state) {
                        case 1:
                            Status.setText(spaces + pbmString + " " + (index + 1)
                                    + res.getString("operating_normally"));
                            break;
                        case 3:
                            Status.setText(spaces + pbmString + " " + (index + 1) + res.getString("not_responding"));
                            break;
                        case 5:
                            Status.setText(spaces + pbmString + " " + (index + 1) + res.getString("not_inserted"));
                            break;
                        default:
                            Status.setText(spaces + pbmString + " " + (index + 1) + res.getString("status_unknown"));
                        }
                    } else
                        Status.setText(spaces + pbmString + " " + (index + 1) + res.getString("state_unknown"));
                }
            }
            // A literal prefix, so this branch matches the port buttons' literal commands whatever
            // the bundle holds.
            String lrcString = "LRC";
            if (button_length > lrcString.length()) { // check button is a lrc
                if (button.substring(0, lrcString.length()).equals(lrcString)) {

                    // LRC 1 becomes eam_index 0, the same 0-based index
                    // DisplayCurrentEnclosureInfo uses to pick xyra_port2.
                    int index = Integer.parseInt(button.substring(lrcString.length() + 1)) - 1;

                    lrcQuery.clearParameters();
                    lrcQuery.setString(1, selected_enclosure_unique);
                    lrcQuery.setInt(2, index);
                    lrcQuery.setString(3, selected_san_wwn);

                    ResultSet lrcInfo = lrcQuery.executeQuery();

                    if (lrcInfo.first()) {
                        // The message is built up because a row with report set gets the master
                        // role line first and the state line after a newline; a state with no case
                        // here leaves only that role line, or empty text.
                        StringBuffer statusBuffer = new StringBuffer();
                        int state = lrcInfo.getInt("state");
                        boolean report = lrcInfo.getBoolean("report");

                        if (report) {
                            statusBuffer.append(spaces);
                            statusBuffer.append(res.getString("Master_ESI_Role"));
                            statusBuffer.append("\n");
                        }

                        switch (state) {
                        case 0:
                            statusBuffer.append(spaces + lrcString + " " + (index + 1) + " "
                                    + res.getString("is_different_type_to_Master_LRC"));
                            break;
                        case 1:
                            statusBuffer
                                    .append(spaces + lrcString + " " + (index + 1) + res.getString("operating_normally"));
                            break;
                        case 2:
                            statusBuffer.append(spaces + lrcString + " " + (index + 1) + " "
                                    + res.getString("has_failed"));
                            break;
                        case 4:
                            statusBuffer.append(spaces + res.getString("Communication_Error_with") + " " + lrcString
                                    + " " + (index + 1) + ".");
                            break;
                        case 5:
                            statusBuffer
                                    .append(spaces + lrcString + " " + (index + 1) + res.getString("not_inserted"));
                            break;
                        case 6:
                            statusBuffer.append(spaces + res.getString("Master_cannot_obtain_status") + " " + lrcString
                                    + (index + 1) + ".");
                            break;
                        }

                        Status.setText(statusBuffer.toString());
                    } else
                        Status.setText(spaces + lrcString + " " + (index + 1) + res.getString("state_unknown"));
                }
            }
            String middleString = res.getString("middle");
            // An exact length match, so only a command with no number after the label can reach
            // the comparison; the Enclosure row's sub_enclosure_id is shown, and Status is left
            // unchanged if no row is found.
            if (button_length == middleString.length()) { // check button is a
                                                          // middle
                if (button.substring(0, middleString.length()).equals(middleString)) {

                    enclIdQuery.clearParameters();
                    enclIdQuery.setString(1, selected_enclosure_unique);
                    enclIdQuery.setString(2, selected_san_wwn);
                    ResultSet encl_info = enclIdQuery.executeQuery();
                    if (encl_info.first())
                        Status.setText(spaces + res.getString("Enclosure_ID") + " : "
                                + encl_info.getInt("sub_enclosure_id") + "");
                }
            }
        } catch (Exception exception) {
            // When the message is exactly this closed-connection text, all statements are rebuilt
            // from AppSettings.con so a later call can succeed if that field now holds an open
            // connection; this call still shows the error text.
            String msg = exception.getMessage();
            if (msg != null
                    && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                PrepStmts();

            Status.setText(spaces + res.getString("Error_retrieving_state"));
            Convert.DisplayStackTrace(exception);
        }
    }

    /**
     * Selects an enclosure and refreshes the back view: stores the keys, reads the Enclosure row,
     * recolours the PSU, fan and port icons from their tables, reports a failure once, then
     * replays the last click. Needs PrepStmts to have run, and needs AppSettings.currentFrame to
     * be an EnclosureMonitoring, since the status bar is reached through a cast.
     */
    void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique) {
        selected_enclosure_unique = enclosure_unique;
        this.selected_san_wwn = san_wwn;

        // Set by any failure in this refresh: no Enclosure row, a part list that is empty while
        // the Enclosure row counts some parts, a failed icon loop, or any other exception.
        boolean error_flag = false;
        try {
            enclInfoQuery.clearParameters();
            enclInfoQuery.setString(1, selected_enclosure_unique);
            enclInfoQuery.setString(2, selected_san_wwn);

            ResultSet enclosureInfo = enclInfoQuery.executeQuery();

            // Only the first row is read; with none the icons keep their previous images and the
            // refresh counts as failed.
            if (enclosureInfo.next()) {

                enclosureInfo.getString("enclosure_vendor_id");
                enclosureInfo.getString("product_identification");

                int num_rows = 0;

                // update psu icons
                psuQuery.clearParameters();
                psuQuery.setString(1, enclosure_unique);
                psuQuery.setString(2, san_wwn);
                ResultSet psuInfo = psuQuery.executeQuery();

                // Counting by moving to the last row needs the scrollable type from PrepStmts;
                // getRow() returns 0 on an empty set, and beforeFirst() rewinds so the loop below
                // sees every row.
                psuInfo.last();
                num_rows = psuInfo.getRow();
                psuInfo.beforeFirst();

                // An empty PSU list is an error only when psu_no says there should be units, e.g.
                // psu_no 2 with no rows sets the flag; either way both buttons fall back to the
                // normal image.
                if (num_rows == 0) {
                    int psu_no = enclosureInfo.getInt("psu_no");
                    if (psu_no > 0)
                        error_flag = true;
                    xyra_psu1.setIcon(xyra_psu_icon);
                    xyra_psu2.setIcon(xyra_psu_icon);
                } else {
                    // A separate try means a bad PSU row marks the error and resets the PSU images
                    // without skipping the fan and port updates that follow.
                    try {
                        int state = -1;
                        int index = -1;

                        while (psuInfo.next()) {
                            state = psuInfo.getInt("state");
                            index = psuInfo.getInt("psu_index");

                            ImageIcon newPsuIcon = null;
                            // Only state 1 keeps the normal image; 5 and every other value get the
                            // fault image.
                            switch (state) {
                            case 1:
                                newPsuIcon = xyra_psu_icon;
                                break;
                            case 5:
                                newPsuIcon = xyra_psubad_icon;
                                break;
                            default:
                                newPsuIcon = xyra_psubad_icon;
                            }

                            // psu_index 1 drives the right-hand button and 2 the left, matching
                            // their PSU 1 and PSU 2 commands; any other index is ignored.
                            switch (index) {
                            case 1:
                                xyra_psu2.setIcon(newPsuIcon);
                                break;
                            case 2:
                                xyra_psu1.setIcon(newPsuIcon);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        if (msg != null
                                && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                            PrepStmts();

                        error_flag = true;
                        xyra_psu1.setIcon(xyra_psu_icon);
                        xyra_psu2.setIcon(xyra_psu_icon);
                    }
                }

                num_rows = 0;

                // update fan icons
                fanQuery.clearParameters();
                fanQuery.setString(1, enclosure_unique);
                fanQuery.setString(2, san_wwn);
                ResultSet fanInfo = fanQuery.executeQuery();

                fanInfo.last();
                num_rows = fanInfo.getRow();
                fanInfo.beforeFirst();

                // Same rule as for the PSUs, with fan_no as the expected count.
                if (num_rows == 0) {
                    int fan_no = enclosureInfo.getInt("fan_no");
                    if (fan_no > 0)
                        error_flag = true;
                    xyra_fan1.setIcon(xyra_fan_icon);
                    xyra_fan2.setIcon(xyra_fan_icon);
                } else {
                    try {
                        int state = -1;
                        int index = -1;

                        while (fanInfo.next()) {
                            state = fanInfo.getInt("state");
                            index = fanInfo.getInt("fan_index");

                            ImageIcon newfanIcon = null;
                            switch (state) {
                            case 1:
                                newfanIcon = xyra_fan_icon;
                                break;
                            case 5:
                                newfanIcon = xyra_fanbad_icon;
                                break;
                            default:
                                newfanIcon = xyra_fanbad_icon;
                            }

                            // Fan rows are 0-based: fan_index 0 drives xyra_fan2, which sends Fan
                            // 1, and 1 drives xyra_fan1, which sends Fan 2.
                            switch (index) {
                            case 0:
                                xyra_fan2.setIcon(newfanIcon);
                                break;
                            case 1:
                                xyra_fan1.setIcon(newfanIcon);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        if (msg != null
                                && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                            PrepStmts();

                        error_flag = true;
                        xyra_fan1.setIcon(xyra_fan_icon);
                        xyra_fan2.setIcon(xyra_fan_icon);
                    }
                }

                // update lrc icons
                lrcInfoQuery.clearParameters();
                lrcInfoQuery.setString(1, enclosure_unique);
                lrcInfoQuery.setString(2, san_wwn);
                ResultSet lrcInfo = lrcInfoQuery.executeQuery();

                lrcInfo.last();
                num_rows = lrcInfo.getRow();
                lrcInfo.beforeFirst();

                // The expected port count comes from eam_no in the Enclosure row.
                if (num_rows == 0) {
                    int lrc_no = enclosureInfo.getInt("eam_no");
                    if (lrc_no > 0)
                        error_flag = true;
                    xyra_port1.setIcon(xyra_port_icon);
                    xyra_port2.setIcon(xyra_port_icon);
                } else {
                    try {
                        int state = -1;
                        int index = -1;

                        while (lrcInfo.next()) {
                            state = lrcInfo.getInt("state");
                            index = lrcInfo.getInt("eam_index");

                            ImageIcon newlrcIcon = null;
                            // Ports have no separate case for state 5; any state but 1 shows the
                            // error image.
                            switch (state) {
                            case 1:
                                newlrcIcon = xyra_port_icon;
                                break;
                            default:
                                newlrcIcon = xyra_porterr_icon;
                            }

                            // eam_index 0 drives xyra_port2, which sends LRC 1, and 1 drives
                            // xyra_port1, which sends LRC 2.
                            switch (index) {
                            case 0:
                                xyra_port2.setIcon(newlrcIcon);
                                break;
                            case 1:
                                xyra_port1.setIcon(newlrcIcon);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        if (msg != null
                                && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                            PrepStmts();

                        // Here the error is marked but the port images are left as the loop set
                        // them, unlike the PSU and fan handlers, which reset theirs.
                        error_flag = true;
                    }
                }
            } else
                error_flag = true;

        } catch (Exception sqlException) {
            String msg = sqlException.getMessage();
            if (msg != null
                    && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                PrepStmts();

            Convert.DisplayStackTrace(sqlException);
            error_flag = true;
            // Adds a timestamp to the console after the stack trace.
            System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
        }

        // The dialog and status-bar text appear only on the first failing refresh; later failures
        // stay silent until a good refresh clears the bar to a single space and sets
        // last_message_shown back to -1, the NO_ERROR value.
        if (error_flag) {
            if (last_message_shown != ENCL_INFO_ERROR) {
                last_message_shown = ENCL_INFO_ERROR;
                String error = res.getString("Error_retrieving_encl_info");
                ((EnclosureMonitoring) AppSettings.currentFrame).statusBar.setText(error);
                JOptionPane.showMessageDialog(this, error, res.getString("Back_View"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            if (last_message_shown == ENCL_INFO_ERROR) {
                last_message_shown = -1;
                ((EnclosureMonitoring) AppSettings.currentFrame).statusBar.setText(" ");
            }
        }
        // Replays the last click with the new keys, so the status line describes the same part of
        // the newly selected enclosure.
        back_actionPerformed(null);
    }// End of DisplayCurrentEnclosureInfo

    /**
     * create prepared statements which are executed when the current enclosure
     * is changed
     */
    void PrepStmts() {
        // Every statement is scroll-insensitive and read-only because the callers use first(),
        // last(), getRow() and beforeFirst(). This also runs from each handler after the
        // closed-connection error; if preparing fails partway, the statements already built are
        // replaced and the rest keep their earlier values.
        try {
            // For back view

            psuInfoQuery = AppSettings.con.prepareStatement(
                    "select state, ac_fail, dc_fail from PSU where psu_index = ? and enclosure_unique = ? and san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            fanInfoQuery = AppSettings.con.prepareStatement(
                    "select state from Fan where fan_index = ? and enclosure_unique = ? and san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pbmInfoQuery = AppSettings.con.prepareStatement(
                    "select state from PBM where pbm_index = ? and enclosure_unique = ? and san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // The Enclosure row read here supplies psu_no, fan_no, eam_no and sub_enclosure_id to
            // the two working methods.
            enclInfoQuery = AppSettings.con.prepareStatement(
                    "SELECT * from Enclosure where enclosure_unique = ? AND san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            psuQuery = AppSettings.con.prepareStatement(
                    "select * from PSU where enclosure_unique = ? AND san_wwn = ? ORDER BY psu_index",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            fanQuery = AppSettings.con.prepareStatement(
                    "select * from Fan where enclosure_unique = ? AND san_wwn = ? ORDER BY fan_index",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pbmQuery = AppSettings.con.prepareStatement(
                    "select * from PBM where enclosure_unique = ? AND san_wwn = ? ORDER BY pbm_index",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Of the two EAM statements, this one adds eam_index to look up a single port's
            // status, while lrcInfoQuery lists every port for the icons.
            lrcQuery = AppSettings.con.prepareStatement(
                    "select * from EAM where enclosure_unique = ? and eam_index = ? AND san_wwn = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            lrcInfoQuery = AppSettings.con.prepareStatement(
                    "select * from EAM where enclosure_unique = ? AND san_wwn = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

} // END XYRATEXENCLOSURE
