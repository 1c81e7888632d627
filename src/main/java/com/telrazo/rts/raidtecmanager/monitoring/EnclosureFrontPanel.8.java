package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EnclosureFrontPanel extends EnclosureMonitoring {

    JPanel detailPanel = new JPanel();
    JPanel encl16bayPanel = new JPanel();
    JPanel StatusPanel = new JPanel();

    JPanel diskPanel = new JPanel();
    JButton buzzerButton = new JButton();
    // Disk Info panel
    DescInfoLabel diskLocationLabel = new DescInfoLabel(SanfinityFrame.res.getString("Location"));
    InfoLabel diskLocation = new InfoLabel();
    DescInfoLabel diskManufacturerLabel = new DescInfoLabel(SanfinityFrame.res.getString("Manufacturer"));
    InfoLabel diskManufacturer = new InfoLabel();

    DescInfoLabel diskTypeLabel = new DescInfoLabel(SanfinityFrame.res.getString("Type"));
    InfoLabel diskType = new InfoLabel();
    DescInfoLabel diskModelLabel = new DescInfoLabel(SanfinityFrame.res.getString("Model"));
    InfoLabel diskModel = new InfoLabel();
    DescInfoLabel diskSerialLabel = new DescInfoLabel(SanfinityFrame.res.getString("Serial_Number"));
    InfoLabel diskSerial = new InfoLabel();
    DescInfoLabel diskSizeLabel = new DescInfoLabel(SanfinityFrame.res.getString("Size"));
    InfoLabel diskSize = new InfoLabel();
    DescInfoLabel diskTempLabel = new DescInfoLabel(SanfinityFrame.res.getString("Disk_Temp"));
    InfoLabel diskTemp = new InfoLabel();
    DescInfoLabel diskStateLabel = new DescInfoLabel(SanfinityFrame.res.getString("Status"));
    InfoLabel diskStatus = new InfoLabel();
    DescInfoLabel diskmedErrLabel = new DescInfoLabel(SanfinityFrame.res.getString("Medium_Errors"));
    InfoLabel diskmedErr = new InfoLabel();
    DescInfoLabel diskmiscErrLabel = new DescInfoLabel(SanfinityFrame.res.getString("Misc_Errors"));
    InfoLabel diskmiscErr = new InfoLabel();
    DescInfoLabel diskcmdTimeoutLabel = new DescInfoLabel(SanfinityFrame.res.getString("Cmds_Timedout"));
    InfoLabel diskcmdTimeout = new InfoLabel();

    /**
     * One button per drive bay, bays 1 to 12. Each one takes the matching disk tooltip key in
     * SetToolTips.
     */
    JButton disk1 = new JButton();
    JButton disk2 = new JButton();
    JButton disk3 = new JButton();
    JButton disk4 = new JButton();
    JButton disk5 = new JButton();
    JButton disk6 = new JButton();
    JButton disk7 = new JButton();
    JButton disk8 = new JButton();
    JButton disk9 = new JButton();
    JButton disk10 = new JButton();
    JButton disk11 = new JButton();
    JButton disk12 = new JButton();

//--------------------------------------------------------------------------	
    JPanel frontPanel = new JPanel();
    JPanel frontOtherPanel = new JPanel();
    JPanel pizzaPanel = new JPanel();
    JPanel lcdPanel = new JPanel();
    javax.swing.JLabel enclosureUnique16Label = new JLabel();
    javax.swing.JLabel enclosureUnique16 = new JLabel();
    //-------------------------------------------------------------------------

    PreparedStatement diskErrorQuery = null;
    PreparedStatement logQuery = null;
    PreparedStatement enclTypeQuery = null;
    PreparedStatement diskTableQuery = null;
    PreparedStatement diskStatusQuery = null;
    PreparedStatement enclInfoQuery = null;
    PreparedStatement commQuery = null;
    PreparedStatement diskInfoQuery = null;
    PreparedStatement ctrlQuery = null;
    PreparedStatement PartFillQuery = null;
    PreparedStatement buzzerQuery = null;
    PreparedStatement partQuery = null;
    PreparedStatement raidQuery = null;
    PreparedStatement diskStatusNameQuery = null;
    PreparedStatement tempQuery = null;

    /**
     * Returns null when tooltips are disabled. Passing null to setToolTipText removes the tooltip
     * rather than showing an empty one.
     */
    String GetToolTipString(int diskStatus, int ControllerState) {
        String tt_string = null;

        if (!AppSettings.enable_tooltips) {
            return null;
        }

        // Status 4 is checked first, so a disk with status 4 gets the missing-drive text even when
        // ControllerState is 3.
        switch (diskStatus) {
            // missing drive
            case 4:
                tt_string = SanfinityFrame.res.getString("disk_missing_enclosure");
                break;
            default:
                // global spare
                if (ControllerState == 3) {
                    tt_string = SanfinityFrame.res.getString("Global_Spare");
                } else {
                    tt_string = SanfinityFrame.res.getString("disk_enclosure");
                }

                break;

        }//end switch

        return tt_string;
    }

    private void SetEnclosurePanelDisplays(String productId) {
        // Every branch sets all eight panels, so no visibility carries over from a previous
        // system. Keep this true when adding a panel or a branch.
        try {
            int sys_type;
            // System types 0, 2 and 3 always get the 16-bay front layout without reading
            // productId. Only the default branch uses it, so a null productId throws only there.
            // The catch then reports it and leaves the panels as they were.
            switch (AppSettings.GetSystemType(MainApp.getSelectedSystem())) {
                case 0:
                case 2:
                case 3: {
                    detailPanel.setVisible(false);
                    StatusPanel.setVisible(false);
                    encl16bayPanel.setVisible(true);
                    lcdPanel.setVisible(false);
                    frontPanel.setVisible(true);
                    frontOtherPanel.setVisible(false);
                    pizzaPanel.setVisible(false);
                    diskPanel.setVisible(true);
                    break;
                }
                default:
                    // sys_type is assigned inside the first operand, so the sys_type comparisons
                    // after it must stay after it. Short-circuiting means the prefix checks run
                    // only when the product-id lookup returns something other than 0 to 3.
                    if ((sys_type = AppSettings.GetSystemUsingProductId(productId.trim())) == 1
                            || sys_type == 0
                            || sys_type == 2
                            || sys_type == 3
                            || productId.trim().startsWith(AppSettings.productHardwareName)
                            || productId.trim().startsWith(SanfinityFrame.res.getString("FibreArray16"))
                            || productId.trim().startsWith("SataArray16 Ario")) {
                        detailPanel.setVisible(false);
                        StatusPanel.setVisible(false);
                        encl16bayPanel.setVisible(true);
                        lcdPanel.setVisible(false);
                        frontPanel.setVisible(true);
                        frontOtherPanel.setVisible(false);
                        pizzaPanel.setVisible(false);
                        diskPanel.setVisible(true);
                    } else if (productId.startsWith(SanfinityFrame.res.getString("Fibre_Raid_2000"))) {
                        detailPanel.setVisible(true);
                        StatusPanel.setVisible(true);
                        encl16bayPanel.setVisible(false);
                        lcdPanel.setVisible(false);
                        frontPanel.setVisible(false);
                        frontOtherPanel.setVisible(false);
                        // The Fibre_Raid_2000 layout shows the detail, status and pizza panels and
                        // hides the front and disk panels.
                        pizzaPanel.setVisible(true);
                        diskPanel.setVisible(false);
                    } else if (productId.startsWith(SanfinityFrame.res.getString("FibreArray2G_12"))) {
                        detailPanel.setVisible(true);
                        StatusPanel.setVisible(true);
                        encl16bayPanel.setVisible(false);
                        lcdPanel.setVisible(true); // this is the 12 drive version 
                        frontPanel.setVisible(true);
                        frontOtherPanel.setVisible(false);
                        pizzaPanel.setVisible(false);
                        diskPanel.setVisible(true);
                    } else {
                        // Unrecognised products hide all eight panels.
                        detailPanel.setVisible(false);
                        StatusPanel.setVisible(false);
                        encl16bayPanel.setVisible(false);
                        lcdPanel.setVisible(false);
                        frontPanel.setVisible(false);
                        frontOtherPanel.setVisible(false);
                        pizzaPanel.setVisible(false);
                        diskPanel.setVisible(false);
                    }
                    break;
            }
        } catch (Exception exc) {
            Convert.DisplayStackTrace(exc);
        }
    }

    public void SetToolTips() {
        try {
            // The superclass tooltips are set before the enabled check. When tooltips are
            // disabled, only the superclass part runs and the fields below keep their current
            // text.
            super.SetToolTips();
            if (!AppSettings.enable_tooltips) {
                return;
            }
            buzzerButton.setToolTipText(SanfinityFrame.resTT.getString("double_click_buzzer_to_modify_tt"));
            diskLocationLabel.setToolTipText(SanfinityFrame.resTT.getString("location_tt"));
            diskLocation.setToolTipText(SanfinityFrame.resTT.getString("location_tt"));

            diskManufacturerLabel.setToolTipText(SanfinityFrame.resTT.getString("manufacturer_tt"));
            diskManufacturer.setToolTipText(SanfinityFrame.resTT.getString("manufacturer_tt"));
            diskModelLabel.setToolTipText(SanfinityFrame.resTT.getString("model_tt"));
            diskModel.setToolTipText(SanfinityFrame.resTT.getString("model_tt"));
            diskTypeLabel.setToolTipText(SanfinityFrame.resTT.getString("disk_type_tt"));
            diskType.setToolTipText(SanfinityFrame.resTT.getString("disk_type_tt"));
            diskSerialLabel.setToolTipText(SanfinityFrame.resTT.getString("serial_number_tt"));
            diskSerial.setToolTipText(SanfinityFrame.resTT.getString("serial_number_tt"));
            diskSizeLabel.setToolTipText(SanfinityFrame.resTT.getString("capacity_tt"));
            diskSize.setToolTipText(SanfinityFrame.resTT.getString("capacity_tt"));

            diskStateLabel.setToolTipText(SanfinityFrame.resTT.getString("status_tt"));
            diskStatus.setToolTipText(SanfinityFrame.resTT.getString("status_tt"));
            diskTemp.setToolTipText(SanfinityFrame.resTT.getString("disk_temp_tt"));

            diskmedErrLabel.setToolTipText(SanfinityFrame.resTT.getString("med_errors_tt"));
            diskmedErr.setToolTipText(SanfinityFrame.resTT.getString("med_errors_tt"));
            diskmiscErrLabel.setToolTipText(SanfinityFrame.resTT.getString("misc_errors_tt"));
            diskmiscErr.setToolTipText(SanfinityFrame.resTT.getString("misc_errors_tt"));
            diskcmdTimeoutLabel.setToolTipText(SanfinityFrame.resTT.getString("cmd_timeout_tt"));
            diskcmdTimeout.setToolTipText(SanfinityFrame.resTT.getString("cmd_timeout_tt"));
            enclNavButton.setToolTipText(SanfinityFrame.resTT.getString("encl_fnav_tt"));
            disk1.setToolTipText(SanfinityFrame.resTT.getString("disk1_tt"));
            disk2.setToolTipText(SanfinityFrame.resTT.getString("disk2_tt"));
            disk3.setToolTipText(SanfinityFrame.resTT.getString("disk3_tt"));
            disk4.setToolTipText(SanfinityFrame.resTT.getString("disk4_tt"));
            disk5.setToolTipText(SanfinityFrame.resTT.getString("disk5_tt"));
            disk6.setToolTipText(SanfinityFrame.resTT.getString("disk6_tt"));
            disk7.setToolTipText(SanfinityFrame.resTT.getString("disk7_tt"));
            disk8.setToolTipText(SanfinityFrame.resTT.getString("disk8_tt"));
            disk9.setToolTipText(SanfinityFrame.resTT.getString("disk9_tt"));
            disk10.setToolTipText(SanfinityFrame.resTT.getString("disk10_tt"));
            disk11.setToolTipText(SanfinityFrame.resTT.getString("disk11_tt"));
            disk12.setToolTipText(SanfinityFrame.resTT.getString("disk12_tt"));

        } catch (Exception exc) {
            Convert.DisplayStackTrace(exc);
        }
    }//end SetToolTips

    /**
     * Passing null unregisters each tooltip. This also clears the inherited exit, help, log and
     * home buttons, not only this panel's fields.
     */
    public void ClearToolTips() {
        try {
            enclosureUnique16.setToolTipText(null);
            enclosureUnique16Label.setToolTipText(null);
            diskLocationLabel.setToolTipText(null);
            diskManufacturerLabel.setToolTipText(null);
            diskModelLabel.setToolTipText(null);
            diskTypeLabel.setToolTipText(null);
            diskType.setToolTipText(null);

            diskSerialLabel.setToolTipText(null);
            diskSizeLabel.setToolTipText(null);
            diskStateLabel.setToolTipText(null);
            diskTempLabel.setToolTipText(null);
            diskmedErrLabel.setToolTipText(null);
            diskmiscErrLabel.setToolTipText(null);
            diskcmdTimeoutLabel.setToolTipText(null);

            buzzerButton.setToolTipText(null);
            exitButton.setToolTipText(null);
            helpButton.setToolTipText(null);
            logButton.setToolTipText(null);
            homeButton.setToolTipText(null);
            disk1.setToolTipText(null);
            disk2.setToolTipText(null);
            disk3.setToolTipText(null);
            disk4.setToolTipText(null);
            disk5.setToolTipText(null);
            disk6.setToolTipText(null);
            disk7.setToolTipText(null);
            disk8.setToolTipText(null);
            disk9.setToolTipText(null);
            disk10.setToolTipText(null);
            disk11.setToolTipText(null);
            disk12.setToolTipText(null);
        } catch (Exception exc) {
            Convert.DisplayStackTrace(exc);
        }
    }

    void PrepStmts() {
        // The superclass prepares its statements first, and those are not affected by a failure
        // here.
        super.PrepStmts();
        // All statements share one try. If one prepareStatement throws, the statements after it
        // stay null. Every statement is scroll-insensitive and read-only, so callers can move back
        // and forth through results but cannot update them.
        try {
            buzzerQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM Alarm WHERE "
                    + "enclosure_unique = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Parameter order is enclosure_unique, then bay_id, then san_wwn. diskStatusQuery uses
            // the same order with bay.
            diskTableQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM Disk WHERE "
                    + "enclosure_unique = ? AND "
                    + "bay_id = ? and "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskStatusQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM DiskStatus WHERE "
                    + "enclosure_unique = ? AND "
                    + "bay = ? and "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // This looks up status by disk_unique instead of by enclosure and bay, for callers
            // that already hold the disk's unique id.
            diskStatusNameQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM DiskStatus WHERE "
                    + "disk_unique = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // Parameter order is enclosure_unique, temp_index, SAN_WWN. Only the current
            // temperature and the high warning threshold are returned.
            tempQuery = AppSettings.con.prepareStatement(
                    "SELECT current_temperature, high_warning_threshold FROM Temperature_Probe WHERE "
                    + "enclosure_unique = ? AND "
                    + "temp_index = ? AND "
                    + "SAN_WWN = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // This query is keyed only by target_node_name, with no san_wwn filter, unlike the
            // other queries here.
            diskErrorQuery = AppSettings.con.prepareStatement(
                    "select medium_errors, misc_error_count, command_timeout "
                    + "from disk_error where target_node_name = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            enclInfoQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM Enclosure WHERE "
                    + "enclosure_unique = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // This query takes only san_wwn. It returns ports from every enclosure in the SAN
            // whose Enclosure row has sub_enclosure_id 255, so callers may get several rows.
            commQuery = AppSettings.con.prepareStatement(
                    "SELECT CommunicationsPort.comm_unique_id, CommunicationsPort.comm_revision "
                    + "FROM CommunicationsPort, Enclosure WHERE "
                    + "CommunicationsPort.enclosure_unique = Enclosure.enclosure_unique AND "
                    + "Enclosure.sub_enclosure_id = 255 AND "
                    + "CommunicationsPort.san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            diskInfoQuery = AppSettings.con.prepareStatement(
                    "select * from Disk "
                    + "where enclosure_unique = ? AND san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            ctrlQuery = AppSettings.con.prepareStatement(
                    "select firmware from Controller "
                    +"where state = 'Master  ' AND san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // SUM over no matching rows still yields one row whose value is SQL NULL, so callers
            // must handle a null sum rather than an empty result.
            PartFillQuery = AppSettings.con.prepareStatement(
                    "SELECT sum(num_sector) FROM PartitionDescriptor "
                    + "WHERE unique_id = ? AND san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            enclTypeQuery = AppSettings.con.prepareStatement(
                    "SELECT product_identification, sub_enclosure_id "
                    + "FROM Enclosure WHERE "
                    + "enclosure_unique = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            logQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM LogElement WHERE "
                    + "enclosure_unique = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            partQuery = AppSettings.con.prepareStatement(
                    "SELECT raid_unique FROM PartitionDescriptor WHERE "
                    + "unique_id = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            raidQuery = AppSettings.con.prepareStatement(
                    "SELECT display_label FROM RaidTable WHERE "
                    + "raid_unique = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        } catch (Exception exc) {
            Convert.DisplayStackTrace(exc);
        }
    }
}
