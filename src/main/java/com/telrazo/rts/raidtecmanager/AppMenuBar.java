/*
 * Builds the application's menu bar (RAID, logical volume, monitoring and administration menus)
 * and sends item clicks through one shared listener. Depending on the item, the listener switches
 * the current frame's screen, toggles tooltips, opens the about, log or help views, or starts a
 * change of system. The System submenu holds one item per known system, labelled "name (ip)".
 * Helper methods parse that label into an IP address and look up the SAN wwn and friendly name
 * through statements prepared on AppSettings.con. Confirming a system change starts run() on a
 * worker thread to query the target over HTTP. Control then returns to the Swing thread, which
 * either opens CreateNewConnection or reports the failure and removes the item.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.AppMenu;
import com.telrazo.rts.layout.AppMenuItem;
import com.telrazo.rts.raidtecmanager.administration.ContactDetails;
import com.telrazo.rts.raidtecmanager.administration.CreateNewConnection;
import com.telrazo.rts.raidtecmanager.fcaccess.ModifyLun;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.tcpsettings.TCPIPConfigQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Implements Runnable so that CheckConnection can start a thread with this bar as its target;
 * run() and the confirm dialog share state through the fields below.
 */
public class AppMenuBar extends JMenuBar implements Runnable {

    /**
     * Supplies only the Port_Statistics label and the web_enabled suffix; every other label comes
     * from res.
     */
    public static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
    public static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

    /**
     * Values of connection_return: CheckConnection sets IN_PROGRESS, and run() ends with one of
     * the two COMPLETED values.
     */
    final int NOT_STARTED = 0;
    final int IN_PROGRESS = 1;
    final int COMPLETED_SUCCESS = 2;
    final int COMPLETED_FAILURE = 3;

    /**
     * Modal confirm dialog of the latest system change, created by the listener and later hidden
     * by run() or displayConnectError; null until the first change.
     */
    JDialog dialog = null;
    /**
     * Trimmed label of the item chosen in the System submenu, handed to CreateNewConnection once
     * the connection check succeeds.
     */
    static String selSystem = "";
    AppMenuItem selSystemItem;

    /**
     * Label of the system selected before the change, or its parsed IP address when no item is
     * selected; shown in the confirm text and passed to CreateNewConnection.
     */
    String curSystem = "";
    String curIp = "";
    /**
     * IP address taken from selSystem by strip_name; shown in the error message when the
     * connection check fails.
     */
    String selIp = "";
    /**
     * Handed from CheckConnection to the worker thread's run().
     */
    String IP_to_check = "";
    /**
     * Volatile because the worker thread writes it while other threads may read it.
     */
    volatile int connection_return = NOT_STARTED;

    /**
     * All five statements are created together by PrepStmts, both on first use (when the one a
     * method needs is still null) and again after a query fails.
     */
    PreparedStatement ipQuery = null;
    PreparedStatement friendlyNameQuery = null;
    PreparedStatement conQuery = null;
    PreparedStatement sanQuery = null;
    PreparedStatement sanIPQuery = null;

    ActionListener menuListener = new ActionListener () {
        public void actionPerformed(ActionEvent e) {
            // The cast assumes every source registered with this listener is an AppMenuItem.
            AppMenuItem menuItem = (AppMenuItem)e.getSource();
            String screenName = menuItem.getText().trim();
            // The label of the popup holding the item; the branches below compare it against menu
            // names from res.
            String header = ((JPopupMenu)menuItem.getParent()).getLabel().trim();

            // The About, Event Log and Help items are matched on their own text before any header
            // test, so they are handled whichever menu holds them.
            if (screenName.equals(res.getString("About") + " " + AppSettings.productName)) {
                // Reuses the open contact window instead of creating a second one.
                if (MainApp.contactDetailsDisplayed == false)
                    MainApp.contactInfo = new ContactDetails();
                else
                    MainApp.contactInfo.requestFocus();
            }
            else if (screenName.equals(res.getString("Event_Log"))) {
                if (AppSettings.currentFrame != null)
                    ((SanfinityFrame)AppSettings.currentFrame).DisplayLog();
            }
            else if (screenName.equals(res.getString("Help"))) {
                    MainApp.LaunchPDF();
            }
            else if (header.equals(res.getString("System"))) {
                // An item that already has a selected icon is ignored, so choosing it again opens
                // no dialog.
                if (menuItem.getSelectedIcon() != null)
                    return;

                // With no selected item, getSelectedIpAddress returns an empty string, so the
                // confirm text then ends with no system name.
                AppMenuItem curSystemItem = ADMINSystem.getSelectedItem();
                if (curSystemItem == null) {
                    curSystem = getSelectedIpAddress();
                }
                else
                    curSystem = curSystemItem.getText().trim();

                selSystemItem = menuItem;
                selSystem = menuItem.getText().trim();
                selIp = strip_name(selSystem);

                JOptionPane confirmDialog = new JOptionPane(res.getString("Are_you_sure_you_want_to_disconnect_from") + curSystem, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                // Modal, so setVisible(true) below blocks the event thread's caller until the
                // dialog is hidden by a No answer, by the New Connection path, or later by run()
                // or displayConnectError.
                dialog = new JDialog(AppSettings.currentFrame, res.getString("System"), true);
                dialog.setContentPane(confirmDialog);
                // Together with the empty windowClosing handler, the window's close button does
                // nothing; only the Yes and No buttons can end the dialog.
                dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                dialog.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent windowEvent) {

                    }
                });

                confirmDialog.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        String prop = e.getPropertyName();

                        // VALUE_PROPERTY changes when a button is pressed; the visibility check
                        // ignores value changes that arrive after the dialog is hidden.
                        if (dialog.isVisible() && (e.getSource() == confirmDialog) && (prop.equals(JOptionPane.VALUE_PROPERTY))) {
                            int value = ((Integer)confirmDialog.getValue()).intValue();
                            if (value != JOptionPane.YES_OPTION) {
                                dialog.setVisible(false);
                                return;
                            }
                            else {

                                // A new connection skips the connection test and goes straight to
                                // the creation screen.
                                if (selSystem.equals(res.getString("New_Connection"))) {
                                    dialog.setVisible(false);
                                    new CreateNewConnection(curSystem);
                                }
                                else {
                                    // Hourglass cursors and a disabled pane mark the wait. The
                                    // dialog stays open while the worker thread runs, and a later
                                    // answer is ignored only once the dialog has been hidden.
                                    confirmDialog.setCursor(AppLookAndFeel.hourglassCursor);
                                    confirmDialog.setEnabled(false);
		                            dialog.setCursor(AppLookAndFeel.hourglassCursor);
                                    setCursor(AppLookAndFeel.hourglassCursor);
                                    CheckConnection(selIp);
                                }
                            }
                        }
                    }
                });

                // Packing must come before positioning because setDialogPosition uses the dialog's
                // packed size.
                dialog.pack();
                setDialogPosition();
                dialog.setVisible(true);
            }
            else if (header.equals(res.getString("Tooltip"))) {

                // As with systems, an item that already has a selected icon is ignored.
                if (menuItem.getSelectedIcon() != null)
                    return;

                String text = menuItem.getText().trim();

                if (text.equals(res.getString("Enable"))) {
                    AppSettings.enable_tooltips = true;
                    // The setting is saved before the frame applies it, so the choice persists
                    // even if applying it fails.
                    MainApp.WriteApplicationSettings();
                    ((SanfinityFrame)AppSettings.currentFrame).SetToolTips();
                }
                else
                if (text.equals(res.getString("Disable"))) {
                    AppSettings.enable_tooltips = false;
                    MainApp.WriteApplicationSettings();
                    ((SanfinityFrame)AppSettings.currentFrame).ClearToolTips();
                }
                // Marks the clicked item as selected after the tooltip change.
                menuItem.setSelected(true);
            }
            else if (header.equals(res.getString("LOGICAL_VOLUME")) ||
                header.equals(res.getString("RAID")) ||
                header.equals(res.getString("Monitoring"))) {

                // Before the screen switch, these screens are first passed with their header and 0
                // to ModifyLun.checkSesSpecVersion.
                if (screenName.equals(res.getString("View")) ||
                     screenName.equals(res.getString("Create")) ||
                      screenName.equals(res.getString("LV_Modify")) ||
                       screenName.equals(res.getString("Host_Mapping")) ||
                        screenName.equals(res.getString("Status")) ||
                         screenName.equals(res.getString("Verify")) ||
                          screenName.equals(res.getString("Expand")) ||
                           screenName.equals(res.getString("Modify")) ||
                            screenName.equals(res.getString("System_Information"))) {

                           ModifyLun.checkSesSpecVersion(screenName, header, 0);
                }

                // Switches the screen, then italicises the menu that owns the clicked item.
                if (AppSettings.currentFrame != null) 
                    ((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(screenName, header, false);
                SetCurrentMenuSelection(header);
            }
            else {

                // Every other item simply opens the screen named by its text under its header.
                if (AppSettings.currentFrame != null)
                    ((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(screenName, header, false);
                SetCurrentMenuSelection(header);
            }
        }
    };

    /*  RAID menu    */
    AppMenu RAIDMenu = new AppMenu(res.getString("RAID"));
    AppMenuItem RAIDStatusItem = new AppMenuItem(res.getString("Status"));
    AppMenuItem RAIDCreateItem = new AppMenuItem(res.getString("Create"));
    AppMenuItem RAIDVerifyItem = new AppMenuItem(res.getString("Verify"));
    AppMenuItem RAIDExpandItem = new AppMenuItem(res.getString("Expand"));
    AppMenuItem RAIDModifyItem = new AppMenuItem(res.getString("Modify"));
    AppMenuItem RAIDSparingItem = new AppMenuItem(res.getString("Sparing_Strategy"));

    /*  LOGICAL VOLUME menu    */
    AppMenu LVMenu = new AppMenu(res.getString("LOGICAL_VOLUME"));
    AppMenuItem LVViewItem = new AppMenuItem(res.getString("View"));
    AppMenuItem LVCreateItem = new AppMenuItem(res.getString("Create"));
    AppMenuItem LVModifyItem = new AppMenuItem(res.getString("Modify"));
    /**
     * Added in the constructor, and then removed or restored by the product-specific menu methods.
     */
    AppMenuItem FCAccessItem = new AppMenuItem(res.getString("Host_Mapping"));
    AppMenuItem HostNameItem = new AppMenuItem(res.getString("Host_Name"));

    /*  MONITORING menu    */
    AppMenu MONITORINGMenu = new AppMenu(res.getString("MONITORING"));
    AppMenuItem MONSysInfoItem = new AppMenuItem(res.getString("System_Information"));
    AppMenuItem MONFrontViewItem = new AppMenuItem(res.getString("Enclosure_Front_View"));
    AppMenuItem MONBackViewItem = new AppMenuItem(res.getString("Enclosure_Back_View"));
    AppMenuItem MONDiskViewItem = new AppMenuItem(res.getString("Disk_View"));
    /**
     * Like FCAccessItem, shown or hidden per system type by addProductSpecificMenus.
     */
    AppMenuItem MONPortStatsItem = new AppMenuItem(resRM.getString("Port_Statistics"));
    AppMenuItem MONEventLogItem = new AppMenuItem(res.getString("Event_Log"));

    /*  CONTROLLER menu     */
    AppMenu CONTROLLERMenu = new AppMenu(res.getString("Controller"));
    AppMenuItem CONTROLLERStatusItem = new AppMenuItem(res.getString("Status"));
    AppMenuItem CONTROLLERMaintenanceItem = new AppMenuItem(res.getString("Maintenance"));

    /*  ADMINISTRATION menu     */
    AppMenu ADMINMenu = new AppMenu(res.getString("ADMINISTRATION"));
    /**
     * Holds the New Connection item plus one item per system added by addSystem; the selection
     * helpers read its selected item.
     */
    public AppMenu ADMINSystem = new AppMenu(res.getString("System"));
    AppMenuItem ADMINSystemNewItem = new AppMenuItem(res.getString("New_Connection"));
    AppMenuItem ADMINWizardItem = new AppMenuItem(res.getString("Wizard"));
    AppMenuItem ADMINLicenceItem = new AppMenuItem(res.getString("Licence_Setup"));
    AppMenuItem ADMINIPConItem = new AppMenuItem(res.getString("IP_Connection"));
    AppMenuItem ADMINEmailSetupItem = new AppMenuItem(res.getString("E_Mail_Setup"));
    AppMenuItem ADMINPasswordItem = new AppMenuItem(res.getString("Change_Password"));
    AppMenuItem ADMINColourConfigItem = new AppMenuItem(res.getString("Colour_config"));
    AppMenuItem ADMINPortItem = new AppMenuItem(res.getString("Port_Setup"));
    /**
     * Removed or restored after Port Setup by the product-specific menu methods.
     */
    AppMenuItem ADMINPortMappingItem = new AppMenuItem(res.getString("Edit_Port_Mapping"));
    AppMenuItem ADMINSystemTimeItem = new AppMenuItem(res.getString("Set_System_Time"));
    AppMenu ADMINTooltip = new AppMenu(res.getString("Tooltip"));
    AppMenuItem ADMINTooltipEnableItem = new AppMenuItem(res.getString("Enable"));
    AppMenuItem ADMINTooltipDisableItem = new AppMenuItem(res.getString("Disable"));
    AppMenuItem ADMINServiceOptionsItem = new AppMenuItem(res.getString("Service_Options"));
    AppMenuItem ADMINUpdateItem = new AppMenuItem(res.getString("update"));
    AppMenuItem ADMINHelpItem = new AppMenuItem(res.getString("Help"));
    /**
     * Its text must equal the string built in the listener's first test, or clicks on it fall
     * through to the screen switch.
     */
    AppMenuItem ADMINAboutItem = new AppMenuItem(res.getString("About") + " " + AppSettings.productName);


    /**
     * Adds items in display order and registers the shared listener on each. The product-specific
     * items start out visible until addProductSpecificMenus removes or repositions them.
     */
    public AppMenuBar() {

        /**
        *    RAID menu
        */
        RAIDMenu.add(RAIDStatusItem);
        RAIDMenu.add(RAIDCreateItem);
        RAIDMenu.add(RAIDVerifyItem);
        RAIDMenu.add(RAIDExpandItem);
        RAIDMenu.add(RAIDModifyItem);
        RAIDMenu.add(RAIDSparingItem);
        RAIDStatusItem.addActionListener(menuListener);
        RAIDCreateItem.addActionListener(menuListener);
        RAIDVerifyItem.addActionListener(menuListener);
        RAIDExpandItem.addActionListener(menuListener);
        RAIDModifyItem.addActionListener(menuListener);
        RAIDSparingItem.addActionListener(menuListener);

        /*
        *   LOGICAL VOLUME menu
        */
        LVMenu.add(LVViewItem);
        LVMenu.add(LVCreateItem);
        LVMenu.add(LVModifyItem);
        LVMenu.add(FCAccessItem);
        LVViewItem.addActionListener(menuListener);
        LVCreateItem.addActionListener(menuListener);
        LVModifyItem.addActionListener(menuListener);
        FCAccessItem.addActionListener(menuListener);

        /*
        *   MONITORING menu
        */
        MONITORINGMenu.add(MONSysInfoItem);
        MONITORINGMenu.add(MONFrontViewItem);
        MONITORINGMenu.add(MONBackViewItem);
        MONITORINGMenu.add(MONDiskViewItem);
        MONITORINGMenu.add(MONPortStatsItem);
        MONITORINGMenu.add(MONEventLogItem);
        MONSysInfoItem.addActionListener(menuListener);
        MONFrontViewItem.addActionListener(menuListener);
        MONBackViewItem.addActionListener(menuListener);
        MONDiskViewItem.addActionListener(menuListener);
        MONPortStatsItem.addActionListener(menuListener);
        MONEventLogItem.addActionListener(menuListener);

        /*
        *   ADMINISTRATION menu
        */
        ADMINSystem.add(ADMINSystemNewItem);
        ADMINMenu.add(ADMINSystem);
        ADMINMenu.add(ADMINWizardItem);
        ADMINMenu.add(ADMINLicenceItem);
        ADMINMenu.add(ADMINIPConItem);
        ADMINMenu.add(ADMINEmailSetupItem);
        ADMINMenu.add(ADMINPasswordItem);
        // Colour configuration and update entries appear only when their settings allow it; their
        // listeners are registered either way.
        if (AppSettings.display_colour_config != false)
            ADMINMenu.add(ADMINColourConfigItem);
        ADMINMenu.add(ADMINPortItem);
        ADMINMenu.add(ADMINPortMappingItem);
        ADMINMenu.add(ADMINSystemTimeItem);
        ADMINMenu.add(ADMINTooltip);
        ADMINTooltip.add(ADMINTooltipEnableItem);
        ADMINTooltip.add(ADMINTooltipDisableItem);
        ADMINMenu.add(ADMINServiceOptionsItem);

        if (AppSettings.display_update_screen != false)
            ADMINMenu.add(ADMINUpdateItem);

        ADMINMenu.add(ADMINHelpItem);
        ADMINMenu.add(ADMINAboutItem);

        ADMINSystemNewItem.addActionListener(menuListener);
        ADMINTooltipDisableItem.addActionListener(menuListener);
        ADMINTooltipEnableItem.addActionListener(menuListener);
        ADMINWizardItem.addActionListener(menuListener);
        ADMINLicenceItem.addActionListener(menuListener);
        ADMINIPConItem.addActionListener(menuListener);
        ADMINEmailSetupItem.addActionListener(menuListener);
        ADMINPasswordItem.addActionListener(menuListener);
        ADMINColourConfigItem.addActionListener(menuListener);
        ADMINPortItem.addActionListener(menuListener);
        ADMINPortMappingItem.addActionListener(menuListener);
        ADMINSystemTimeItem.addActionListener(menuListener);

        ADMINServiceOptionsItem.addActionListener(menuListener);
        ADMINUpdateItem.addActionListener(menuListener);
        ADMINAboutItem.addActionListener(menuListener);
        ADMINHelpItem.addActionListener(menuListener);

        // Uses the plain label font, which SetCurrentMenuSelection later swaps for italics on the
        // active menu.
        setFont(AppLookAndFeel.LabelFont);
        setBorder(BorderFactory.createEmptyBorder());

        add(RAIDMenu);
        add(LVMenu);
        add(MONITORINGMenu);
        add(ADMINMenu);

    }

    /**
    *   Returns the SAN wwn of the selected system
    */
    public String getSelectedSystem() {

        // Refreshes system labels from the friendly-name table before the selected label is
        // parsed.
        CheckNameUpdate();

        // This local variable hides the static selSystem field within this method.
        AppMenuItem selSystem = ADMINSystem.getSelectedItem();
        // With no selected item, falls back to the first SAN wwn in SystemTable, ordered by
        // san_wwn.
        if (selSystem == null) {
            return getSANInDatabase();
        }

        String system_name = selSystem.getText();
        String ip_address = "";

        if (system_name.indexOf("(") == -1)
            ip_address = system_name;
        else {
            if ((system_name.indexOf(")")) == -1)
                ip_address = system_name.substring(system_name.indexOf("(") + 1, system_name.length());
            else
                ip_address = system_name.substring(system_name.indexOf("(") + 1, system_name.lastIndexOf(")"));
            system_name = system_name.substring(0, system_name.indexOf("(")).trim();
        }
        ip_address = ip_address.trim();

        try {

            if (ipQuery == null) PrepStmts();
            ipQuery.clearParameters();
            ipQuery.setString(1, ip_address);
            ResultSet ipRs = ipQuery.executeQuery();
            // When no row matches, MainApp.cur_san_wwn keeps its previous value, and that value is
            // what gets returned.
            if (ipRs.first())
                MainApp.cur_san_wwn = ipRs.getString("san_wwn");
            ipRs.close();

        } catch (Exception ex) {
            // Re-prepares the statements so the next call starts with fresh ones, then reports the
            // error; the previous wwn is returned.
            PrepStmts();
            Convert.DisplayStackTrace(ex);
        }

        return MainApp.cur_san_wwn;
    }

    /**
     * Renames System items when the stored friendly name differs from the label. It first finds
     * the wwn for the selected IP, then checks ConnectionTable for that IP, and finally reads
     * FriendlyName with both parameters set to the wwn. If the name differs, it relabels every
     * System item whose IP belongs to that SAN.
     */
    void CheckNameUpdate() {

        AppMenuItem selSystem = ADMINSystem.getSelectedItem();
        if (selSystem == null)
            return;

        String system_name = selSystem.getText();
        String ip_address = "";

        if (system_name.indexOf("(") == -1)
            ip_address = system_name;
        else {
            if ((system_name.indexOf(")")) == -1)
                ip_address = system_name.substring(system_name.indexOf("(") + 1, system_name.length());
            else
                ip_address = system_name.substring(system_name.indexOf("(") + 1, system_name.lastIndexOf(")"));
            system_name = system_name.substring(0, system_name.indexOf("(")).trim();
        }

        ip_address = ip_address.trim();

        // Stays empty when SystemTable has no row for the IP, and the friendly-name lookup then
        // runs with the empty value.
        String san_wwn = "";
        try {
            if (sanIPQuery == null) PrepStmts();
            sanIPQuery.clearParameters();
            sanIPQuery.setString(1, ip_address);
            ResultSet rs = sanIPQuery.executeQuery();
            if (rs.first())
                san_wwn = rs.getString("san_wwn");
            rs.close();

        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }

        ResultSet rs = null;
        try {

            if (conQuery == null) PrepStmts();
            conQuery.clearParameters();
            conQuery.setString(1, ip_address);
            rs = conQuery.executeQuery();

            if (rs.first()) {
                // Closed before rs is reassigned to the friendly-name result; the close at the end
                // then acts on whichever result rs holds.
                rs.close();
                if (friendlyNameQuery == null) PrepStmts();
                friendlyNameQuery.clearParameters();
                friendlyNameQuery.setString(1, san_wwn);
                friendlyNameQuery.setString(2, san_wwn);
                rs = friendlyNameQuery.executeQuery();
                if (rs.first()) {
                    String newName = rs.getString("name");
                    // Compares with the trimmed name taken from the label, so leading spaces do
                    // not count as a change.
                    if (newName.equals(system_name) == false) {

                        Set ips = new TCPIPConfigQuery(san_wwn).getIPs();
                        Map systemsLookup = createSysLookup(ips, ADMINSystem.getMenuComponents());

                        Iterator sysIPsIt = systemsLookup.keySet().iterator();
                        while (sysIPsIt.hasNext()) {
                            String ip = (String)sysIPsIt.next();
                            AppMenuItem sysMenuItem = (AppMenuItem)systemsLookup.get(ip);
                            sysMenuItem.setText(extractStartSpace(sysMenuItem.getText()) + newName + " (" + ip + ")");
                        }
                    }
                }
            }
            rs.close();

        } catch (Exception ex) {
            // PrepStmts is wrapped so that an error there cannot hide the original exception,
            // which is reported afterwards.
            try {PrepStmts();} catch (Exception e) {Convert.DisplayStackTrace(e);}
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * Maps each IP in pIPs to the menu component showing it. Every component is cast to
     * AppMenuItem, and when two items show the same IP, the later one wins.
     */
    private Map createSysLookup(Set pIPs, Component[] pComps) {
        Map lookups = new HashMap();
        for (int i=0; i<pComps.length; i++) {
            String menuIP = ((AppMenuItem)pComps[i]).extractIP();
            if (pIPs.contains(menuIP))
                lookups.put(menuIP, pComps[i]);
        }
        return lookups;
    }

    /**
     * Returns the run of leading spaces, e.g. "  Store" gives "  ". An empty string throws
     * StringIndexOutOfBoundsException at charAt(0).
     */
    private String extractStartSpace(String pConnectionString) {
        if (pConnectionString.charAt(0) != ' ')
            return "";

        Pattern spacePattern = Pattern.compile("^( *).*$");
        Matcher matcher = spacePattern.matcher(pConnectionString);
        // Because "." does not match line breaks, text containing one fails the match and yields
        // "".
        if (matcher.matches())
            return matcher.group(1);

        return "";
    }

    /**
    *   Returns selected ip address
    */
    public String getSelectedIpAddress() {
        // When nothing is selected, getSelectedItem's null leads to a NullPointerException; it is
        // logged with a timestamp and the method returns "".
        try {
            AppMenuItem selSystem = ADMINSystem.getSelectedItem();
            if (selSystem.getText() != null)
                return getIpAddress(selSystem.getText());

            return getIpAddress("");

        } catch (Exception ex) {
            System.out.print("\n[ TIME : " + Convert.getDateString() + " " +
                             Convert.getTimeString() + "]");
            System.out.print("Failed to get selected system, it may not be initialised\n");
            Convert.DisplayStackTrace(ex);
            return getIpAddress("");
        }

    }

    /**
    *   Returns ip address
    */
    public String getIpAddress(String system_name) {

        String ip_address = "";
        if (system_name.indexOf("(") == -1)
            ip_address = system_name;
        else {
            int openBracket = system_name.indexOf("(") + 1;
            int closeBracket = system_name.lastIndexOf(")");

            if (closeBracket == -1)
                closeBracket = system_name.length();

            ip_address = system_name.substring(openBracket, closeBracket);
            system_name = system_name.substring(0, openBracket);
        }
        ip_address = ip_address.trim();
        return ip_address;
    }

    /**
     * Returns the first san_wwn in SystemTable ordered by san_wwn, or "" when the table is empty
     * or the query fails. Synchronized on this bar.
     */
    synchronized String getSANInDatabase() {

        String san_wwn = "";

        try {
            if (sanQuery == null) PrepStmts();
            ResultSet rs0 = sanQuery.executeQuery();
            if (rs0.first()) {
                san_wwn = rs0.getString("san_wwn");
            }
            rs0.close();

        } catch (Exception ex) {
            System.out.print("Failed to get SAN wwn, system may not yet be connected.\n");
        }

        return san_wwn;
    }

    /**
     * Adds the item to the System submenu unless an existing item shows the same IP address,
     * compared in lower case.
     */
    public void addSystem(AppMenuItem menuItem) {

        String compare_string = "";

        /* See if system text already exists at ADMINSystem    */
        String new_menu_text = getIpAddress(menuItem.getText().trim().toLowerCase());

        String complete_menu_text = menuItem.getText().trim().toLowerCase();
        //Search the string to see if the web_enabled
        //string is appended on to the menu text.
        int end_of_string = complete_menu_text.indexOf(resRM.getString("web_enabled").toLowerCase());
        if (end_of_string == -1)
        {
            //We have no need to update this string.
        }
        else
        {
            //We have found an occurance.
            String stripped_string = menuItem.getText().trim().substring(0, end_of_string).trim();
            //Push the stripped text back into the menu item
            menuItem.setText(stripped_string);
        }

        // Also compares against the New Connection item, whose parsed form is its whole
        // lower-cased label.
        for (int i=0; i<ADMINSystem.getMenuComponentCount(); i++) {

            AppMenuItem compareMenuItem = (AppMenuItem)ADMINSystem.getMenuComponent(i);
            compare_string = getIpAddress(compareMenuItem.getText().trim().toLowerCase());

            /* If it does, do not add the menu item*/
            if (new_menu_text.equals(compare_string)) {
                // The duplicate is discarded, but the caller's item may already have had its
                // suffix stripped above.
                return;
            }
        }
        // The listener is registered only on items actually added, so one item never gets it twice
        // from this method.
        menuItem.addActionListener(menuListener);
        ADMINSystem.add(menuItem);
    }

    /**
     * Trimmed labels of all System items except New Connection, in menu order.
     */
    public Vector getListofSystems() {
        Vector ipList = new Vector();
        Component[] comps = ADMINSystem.getMenuComponents();

        for (int x=0; x<comps.length; x++) {
            AppMenuItem sysmenuItem = (AppMenuItem)comps[x];
            if (!sysmenuItem.getText().trim().equals(res.getString("New_Connection")))
                ipList.add(sysmenuItem.getText().trim());
        }
        return ipList;
    }

    /**
     * Resets all four top menus to the plain font, then italicises the one whose text equals
     * header; a header matching none leaves all four plain.
     */
    void SetCurrentMenuSelection(String header) {

        RAIDMenu.setFont(AppLookAndFeel.LabelFont);
        LVMenu.setFont(AppLookAndFeel.LabelFont);
        MONITORINGMenu.setFont(AppLookAndFeel.LabelFont);
        ADMINMenu.setFont(AppLookAndFeel.LabelFont);

        if (header.equals(RAIDMenu.getText()))
            RAIDMenu.setFont(AppLookAndFeel.ItalicLabelFont);
        else
        if (header.equals(LVMenu.getText()))
            LVMenu.setFont(AppLookAndFeel.ItalicLabelFont);
        else
        if (header.equals(MONITORINGMenu.getText()))
            MONITORINGMenu.setFont(AppLookAndFeel.ItalicLabelFont);
        else
        if (header.equals(ADMINMenu.getText()))
            ADMINMenu.setFont(AppLookAndFeel.ItalicLabelFont);
    }

    /**
     * Scroll-insensitive result sets are needed because callers position with ResultSet.first().
     * If one prepare fails, the statements assigned before it are new and the rest keep their old
     * values; the failure is only printed.
     */
    void PrepStmts() {
        try {
            ipQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable " +
                                                       "WHERE ip_address = ? ",
                                                       ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            conQuery = AppSettings.con.prepareStatement("SELECT * FROM ConnectionTable WHERE ip_address = ?",
                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            friendlyNameQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE unique_id = ? AND san_wwn = ?",
                                                                  ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            sanQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable ORDER BY san_wwn",
                                                         ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            sanIPQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable WHERE ip_address = ?",
                                                           ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        } catch (Exception ex) {
            System.out.print("Failed to prepare SQL queries, application may not have completed initialisation.\n");
        }
    }

    public String strip_name(String ip) {
        int tmp_index = ip.indexOf("(");
        int tmp_index1 = ip.indexOf(")");

        if ((tmp_index != -1) && (tmp_index1 != -1)) {
            String ip_address = ip.substring(tmp_index+1, tmp_index1);
            ip_address = ip_address.trim();
            return ip_address;
        }
        return ip;
    }


  /**
    *  Connection Check Methods
    */
    final void CheckConnection(String ip_address) {
        // The shared fields are set before start() so the new thread reads this address and state;
        // each call starts a fresh thread.
        IP_to_check = ip_address;
        connection_return = IN_PROGRESS;
        Thread t = new Thread(this, "Check Connection");
        t.start();
    }

    public void run() {

        setCursor(AppLookAndFeel.hourglassCursor);

        ArrayList connection_details = new ArrayList();

        // Records that the send flag is held, so the catch block releases it only when it was
        // actually taken.
        boolean reset_setsendflag = false;
        int send_id = -1;

        StringBuffer url_message_buffer = new StringBuffer();
        String inputLine = "";
        try {
            url_message_buffer.setLength(0);
            url_message_buffer.append("<server_connection_state>");
            url_message_buffer.append("<id>").append("FF").append("</id>");
            url_message_buffer.append("</server_connection_state>");
            inputLine = "";

            send_id = HttpSend.GetSendFlagId();
            // If the send flag cannot be taken, the check fails at once and the dialog is closed
            // through displayConnectError.
            if (HttpSend.SetSendFlag(true, 1, send_id, "menu bar") == false) {
                displayConnectError();
                connection_return = COMPLETED_FAILURE;
                return;
            }

            reset_setsendflag = true;

            // Sends a fixed server_connection_state request to the chosen address and waits up to
            // the configured read timeout.
            inputLine = HttpSend.sendToServer(url_message_buffer.toString(), IP_to_check, "", AppSettings.req_read_timeout);
            // Releases the send flag as soon as the reply arrives, before any parsing that could
            // throw.
            HttpSend.SetSendFlag(false, 1, send_id, "menu bar-false");
            reset_setsendflag = false;

            // Build response codes for system connect
            ArrayList server = SesPages.getData(inputLine);

            // Top level state response code
            ArrayList state = SesPages.getData((String)server.get(2));
            connection_details.add((String)state.get(2));

            // Second level type response code
            ArrayList type = SesPages.getData((String)state.get(3));
            connection_details.add((String)type.get(2));

            // Third level id response code
            ArrayList id_vec = SesPages.getData((String)type.get(3));
            connection_details.add((String)id_vec.get(2));

        } catch (Exception ex) {

            // Releases the flag only if the exception came after it was taken and before it was
            // released.
            if (reset_setsendflag) {
                HttpSend.SetSendFlag(false, 1, send_id, "menu bar-false2");
                reset_setsendflag = false;
            }
            Convert.DisplayStackTrace(ex);
            displayConnectError();
            connection_return = COMPLETED_FAILURE;
            return;
        }

        connection_return = COMPLETED_SUCCESS;

        // Dialog and window work is handed to the Swing thread; the new connection screen receives
        // both the chosen label and the previous one.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setCursor(AppLookAndFeel.normalCursor);
                dialog.setVisible(false);

                new CreateNewConnection(selSystem, curSystem);
            }
        });
    }

    /**
     * Runs on the Swing thread: hides the confirm dialog, reports the failure, restores the
     * cursor, and removes the unreachable system's item from the System submenu.
     */
    void displayConnectError() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.setVisible(false);
                JOptionPane.showMessageDialog(AppSettings.currentFrame,
                    res.getString("Unable_to_Connect_to") + selIp, res.getString("System"), JOptionPane.ERROR_MESSAGE);

                setCursor(AppLookAndFeel.normalCursor);
                ADMINSystem.remove(selSystemItem);
                selSystemItem = null;
            }
        });
    }

    void setDialogPosition()
    {

        // x = (frame width - dialog width / 3) / 2 and y = frame height / 2; a 1000x800 frame and
        // a 300-wide dialog give (450, 400), in screen coordinates.
        Dimension newFrameSize = MainApp.frameSize;
        Dimension dialogDimension = dialog.getSize();
        Point location = new Point((newFrameSize.width - (dialogDimension.width/3))/2, (newFrameSize.height)/2);
        dialog.setLocation(location);
    }

    /**
     * This method uses get system type from app settings,
     * and adds additional menus to support specific products
     */
    public void addProductSpecificMenus() {
        //Remove any
        removeProductSpecificMenus();

        // Starts by removing the product-specific items so repeated calls do not add them twice.
        // The type code comes from the SAN wwn that getSelectedSystem resolves.
        int controller_hardware = AppSettings.GetSystemType(getSelectedSystem());

        // Type 0 restores Port Mapping after Port Setup. Types 2 and 3 add Host Mapping at the end
        // of the logical volume menu and Port Statistics after Disk View. Type 1 and unknown types
        // only print a message and leave all three items removed.
        switch(controller_hardware) {
            case 0 : {
            	// If Port Setup were not in the popup, getComponentIndex returns -1 and the item
            	// would be inserted at index 0.
            	ADMINMenu.getPopupMenu().insert(ADMINPortMappingItem, ADMINMenu.getPopupMenu().getComponentIndex(ADMINPortItem)+1);
            }break;

            case 1 : {
                System.out.println("SSC controller not supported");
            }break;

            case 2 : {
                LVMenu.add(FCAccessItem);

                MONITORINGMenu.getPopupMenu().insert(MONPortStatsItem, MONITORINGMenu.getPopupMenu().getComponentIndex(MONDiskViewItem)+1);
            }break;

            case 3 : {
                LVMenu.add(FCAccessItem);

                MONITORINGMenu.getPopupMenu().insert(MONPortStatsItem, MONITORINGMenu.getPopupMenu().getComponentIndex(MONDiskViewItem)+1);
            }break;

            default: {
                System.out.println("Controller type " + controller_hardware + " , not supported with this version");
            }
        }
    }

    /**
     * This method removes any product specific menuItems
     *
     */
    void removeProductSpecificMenus() {
        // Removing a component that is not a child does nothing, so this is safe to call whether
        // or not the items are currently shown.
        LVMenu.getPopupMenu().remove(FCAccessItem);
        MONITORINGMenu.remove(MONPortStatsItem);
        ADMINMenu.remove(ADMINPortMappingItem);
    }

 }
