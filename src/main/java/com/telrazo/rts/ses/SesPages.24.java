package com.telrazo.rts.ses;
import com.telrazo.rts.ses.element.ElementDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.status.EnclosureStatus;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdate;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdateDescriptor;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.generationcode.PageDescriptor;
import com.telrazo.rts.ses.thresholdin.ThresholdIn;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

/**
 * Reads SES diagnostic pages for one device into page classes, then writes them to the database.
 * The static fields are shared by every instance.
 */
public class SesPages {
    /**
     * This counter is shared across instances. Only the supported-diagnostics pass reads it here,
     * and that pass resets it to 0 when it gives up.
     */
    public static int failed_ses_command;

    boolean raid_status_extended_command_sup = false;

    /**
     * Page numbers are stored as Strings and parsed back with Integer.parseInt. The list is
     * cleared after each pass reaches the marking step.
     */
    ArrayList failedCommands = new ArrayList();
    /**
     * Holds Integer objects. Membership decides which pages are read and stored, and the process
     * methods can remove entries from it permanently.
     */
    ArrayList SupportedCommands = new ArrayList();
    public static boolean refreshing_database;

    ZipOutputStream zout = null;
    int hba_id = 0;
    int bus_id = 0;
    int target_id = 0;
    int lun_id = 0;

    /**
     * Drops every table the metadata reports, in the order it reports them. A failed drop is
     * logged and the loop moves on without retrying, so a table that another table still depends
     * on can survive.
     */
    public static void drop_tables() {
        try {
            DatabaseMetaData dbmd = AppSettings.con.getMetaData();
            System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
            System.out.print("Dropping tables in the database+" + dbmd.getDatabaseProductName() + ".\n");
            String types[] = {"TABLE"};
            ResultSet rs = dbmd.getTables(null, null, "%", types);
            String SqlString = "";
            String tableName = "";
            PreparedStatement pstmt;
            while (rs.next()) {
                tableName = rs.getString(3);
                SqlString = "DROP TABLE " + tableName;
                try {
                    pstmt = AppSettings.con.prepareStatement(SqlString, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    pstmt.execute();
                } catch (SQLException ex) {
                    System.out.println("Unable to execute SQL : " + SqlString);
                }
            }
            // CHECKPOINT runs once after the loop, whether or not the individual drops succeeded.
            Statement stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.execute("CHECKPOINT");
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

    EnclosureConfiguration encl_config;
    EnclosureStatus enclStatus;
    ThresholdIn thresholdin;
    ElementDescriptor elementdesc;
    SupportedDiagnostics sup_diag;

    public static ExtendedUpdate extended_update;
    public static GenerationCode generationcode;
    public static int cur_system_id;

    PageDescriptor page_desc = null;
    ExtendedUpdateDescriptor update_desc = null;
    boolean first_call = false;

    /**
     * Appends without clearing first, so a second call leaves duplicates. A later remove then
     * takes out only one copy, and contains still finds the other. Pages 128 and above lie in the
     * vendor-specific range of SES diagnostic pages.
     */
    public void InitializeSupportedPages() {
        SupportedCommands.add(new Integer(0));
        SupportedCommands.add(new Integer(1));
        SupportedCommands.add(new Integer(2));
        SupportedCommands.add(new Integer(5));
        SupportedCommands.add(new Integer(7));
        SupportedCommands.add(new Integer(128));
        SupportedCommands.add(new Integer(129));
        SupportedCommands.add(new Integer(130));
        SupportedCommands.add(new Integer(131));
        SupportedCommands.add(new Integer(132));
        SupportedCommands.add(new Integer(134));
        SupportedCommands.add(new Integer(135));
        SupportedCommands.add(new Integer(136));
        SupportedCommands.add(new Integer(139));
        SupportedCommands.add(new Integer(146));
        SupportedCommands.add(new Integer(145));
        SupportedCommands.add(new Integer(159));
        SupportedCommands.add(new Integer(156));
        SupportedCommands.add(new Integer(151));
        SupportedCommands.add(new Integer(153));
        SupportedCommands.add(new Integer(154));
        SupportedCommands.add(new Integer(155));
        SupportedCommands.add(new Integer(157));
        SupportedCommands.add(new Integer(138));
        SupportedCommands.add(new Integer(158));
        SupportedCommands.add(new Integer(133));
    }

    /**
     * Works in three passes: read each listed page into its class, mark the pages that failed to
     * read, then write the pages to the database. Returns false when the exit flag is set, when a
     * status page still disagrees with the configuration generation code, or when a dump has just
     * been closed. An exception in the outer block is only logged, and the method still returns
     * true.
     */
    public boolean ProcessAllPagesExtendedUpdate() {
        try {
            int d;
            int p;
            raid_status_extended_command_sup = false;
            // The flags must be settled before any page is read, because the reading pass below
            // depends on them.
            for (d = 0; d < extended_update.num_desc; d++) {
                update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(d);
                if (update_desc.page_number == 145) {
                    raid_status_extended_command_sup = true;
                }
                if (update_desc.page_number == 153) {
                    // Passing an Integer selects remove(Object) rather than remove(int index). The
                    // removal lasts for the life of this instance.
                    SupportedCommands.remove(new Integer(134));
                }
            }
            if (extended_update.raidtec_ses_version > 7) {
                if (SupportedCommands.contains(new Integer(158))) {
                    SupportedCommands.remove(new Integer(158));
                }
            }
            for (d = 0; d < extended_update.num_desc; d++) {
                update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(d);
                if (SupportedCommands.contains(new Integer(update_desc.page_number))) {
                    try {
                        // On the first call page 158 is not read, and its update value is set to
                        // -1. The database pass skips it under the same condition.
                        if ((first_call) && (update_desc.page_number == 158)) {
                            update_desc.update = -1;
                        } else {
                            // When page 145 is listed, page 129 is neither read nor stored.
                            if ((!raid_status_extended_command_sup) ||
                                    (update_desc.page_number != 129)) {
                                if (!PopulateClass(update_desc.page_number, hba_id, bus_id, target_id, lun_id, cur_system_id, update_desc.update)) {
                                    // The exit flag ends the pass at once, before the database is
                                    // touched.
                                    if (AppSettings.ses_exit) {
                                        return false;
                                    }
                                    failedCommands.add(Integer.toString(update_desc.page_number));
                                }
                                // Only pages 2 to 7 reach the switch. Each of these checks that
                                // the page's generation code matches the configuration page. On a
                                // mismatch, page 1 is read once more. If the codes still differ,
                                // the configuration changed between reads, so all classes are
                                // cleared rather than pairing a status with the wrong layout.
                                if ((update_desc.page_number > 1) && (update_desc.page_number <= 7)) {
                                    switch (update_desc.page_number) {
                                        case 0:
                                            break;
                                        case 1:
                                            break;
                                        case 2:
                                            if (enclStatus != null) {
                                                if (encl_config != null) {
                                                    if (enclStatus.generation_code != encl_config.generation_code) {
                                                        PopulateClass(1, hba_id, bus_id, target_id, lun_id, cur_system_id, update_desc.update);
                                                        if (enclStatus.generation_code != encl_config.generation_code) {
                                                            ClearClasses();
                                                            return false;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        case 3:
                                            break;
                                        case 4:
                                            break;
                                        case 5:
                                            if (thresholdin != null) {
                                                if (encl_config != null) {
                                                    if (thresholdin.generation_code != encl_config.generation_code) {
                                                        PopulateClass(1, hba_id, bus_id, target_id, lun_id, cur_system_id, update_desc.generation_code);
                                                        if (thresholdin.generation_code != encl_config.generation_code) {
                                                            ClearClasses();
                                                            return false;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        case 6:
                                            break;
                                        case 7:
                                            if (elementdesc != null) {
                                                if (elementdesc.generation_code != encl_config.generation_code) {
                                                    PopulateClass(1, hba_id, bus_id, target_id, lun_id, cur_system_id, update_desc.generation_code);
                                                    if (elementdesc.generation_code != encl_config.generation_code) {
                                                        ClearClasses();
                                                        return false;
                                                    }
                                                }
                                            }
                                            break;
                                        default:
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Convert.DisplayStackTrace(ex);
                    }
                }
            }
            // This flag is set here and never cleared in this class.
            refreshing_database = true;
            // Marks the first descriptor carrying each failed page number with -1. A second
            // descriptor with the same number is left as it is.
            for (int f = 0; f < failedCommands.size(); f++) {
                int page_num = Integer.parseInt((String) failedCommands.get(f));
                for (p = 0; p < extended_update.num_desc; p++) {
                    update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(p);
                    if (update_desc.page_number == page_num) {
                        update_desc.generation_code = -1;
                        update_desc.update = -1;
                        break;
                    }
                }
            }
            failedCommands.clear();
            // In dump mode the pages have been read but nothing is written to the database. The
            // stream is closed and the flag cleared, so the dump covers a single pass. If no
            // stream is open, the method returns with the flag still set.
            if (AppSettings.dump_ses_pages) {
                try {
                    if (zout != null) {
                        zout.close();
                    } else {
                        return false;
                    }
                    zout = null;
                    AppSettings.dump_ses_pages = false;
                    return false;
                } catch (Exception ex) {
                    Convert.DisplayStackTrace(ex);
                }
            }
            // Uses the same filters as the reading pass, so a page that was skipped there is not
            // written here.
            for (d = 0; d < extended_update.num_desc; d++) {
                update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(d);
                if (SupportedCommands.contains(new Integer(update_desc.page_number))) {
                    if ((first_call) && (update_desc.page_number == 158)) {
                    } else {
                        if ((!raid_status_extended_command_sup) ||
                                (update_desc.page_number != 129)) {
                            PopulateDatabase(update_desc.page_number);
                            if (AppSettings.ses_exit) {
                                return false;
                            }
                        }
                    }
                }
            }
            // Page 144 is written on every call that gets this far, even though it is not in
            // SupportedCommands.
            PopulateDatabase(144);
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return true;
    }

    /**
     * Same three passes as the extended-update variant, but driven by the generation-code page.
     * Each descriptor's generation code is handed to the page read.
     */
    public boolean ProcessAllPagesGenerationPage() {
        try {
            int d;
            int p;
            raid_status_extended_command_sup = false;
            // Only the presence of page 145 matters here, so the scan stops at the first match.
            for (d = 0; d < generationcode.number_descriptors; d++) {
                page_desc = (PageDescriptor) generationcode.page_descriptor.get(d);
                if (page_desc.page_number == 145) {
                    raid_status_extended_command_sup = true;
                    break;
                }
            }
            for (d = 0; d < generationcode.number_descriptors; d++) {
                page_desc = (PageDescriptor) generationcode.page_descriptor.get(d);
                if (SupportedCommands.contains(new Integer(page_desc.page_number))) {
                    try {
                        if ((!raid_status_extended_command_sup) ||
                                (page_desc.page_number != 129)) {
                            if (!PopulateClass(page_desc.page_number, hba_id, bus_id, target_id, lun_id, cur_system_id, page_desc.generation_code)) {
                                if (AppSettings.ses_exit) {
                                    return false;
                                }

                                failedCommands.add(Integer.toString(page_desc.page_number));
                            }
                            // Case 1 and case 7 here do no work, because the guard admits only
                            // pages 2 to 7. Only pages 2 and 5 are checked against the
                            // configuration generation code.
                            if ((page_desc.page_number > 1) && (page_desc.page_number <= 7)) {
                                switch (page_desc.page_number) {
                                    case 0:
                                        break;
                                    case 1:
                                        if (elementdesc != null) {
                                            if (elementdesc.generation_code != encl_config.generation_code) {
                                                PopulateClass(1, hba_id, bus_id, target_id, lun_id, cur_system_id, page_desc.generation_code);
                                                if (elementdesc.generation_code != encl_config.generation_code) {
                                                    ClearClasses();
                                                    return false;
                                                }
                                            }
                                        }
                                        break;
                                    case 2:
                                        if (enclStatus != null) {
                                            if (encl_config != null) {
                                                if (enclStatus.generation_code != encl_config.generation_code) {
                                                    PopulateClass(1, hba_id, bus_id, target_id, lun_id, cur_system_id, page_desc.generation_code);
                                                    if (enclStatus.generation_code != encl_config.generation_code) {
                                                        ClearClasses();
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case 3:
                                        break;
                                    case 4:
                                        break;
                                    case 5:
                                        if (thresholdin != null) {
                                            if (encl_config != null) {
                                                if (thresholdin.generation_code != encl_config.generation_code) {
                                                    PopulateClass(1, hba_id, bus_id, target_id, lun_id, cur_system_id, page_desc.generation_code);
                                                    if (thresholdin.generation_code != encl_config.generation_code) {
                                                        ClearClasses();
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case 6:
                                        break;
                                    case 7:
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Convert.DisplayStackTrace(ex);
                    }
                }
            }
            refreshing_database = true;
            for (int f = 0; f < failedCommands.size(); f++) {
                int page_num = Integer.parseInt((String) failedCommands.get(f));
                for (p = 0; p < generationcode.number_descriptors; p++) {
                    page_desc = (PageDescriptor) generationcode.page_descriptor.get(p);
                    if (page_desc.page_number == page_num) {
                        // Only the generation code is marked here. This descriptor type has no
                        // update field in use.
                        page_desc.generation_code = -1;
                        break;
                    }
                }
            }
            failedCommands.clear();
            if (AppSettings.dump_ses_pages) {
                try {
                    if (zout != null) {
                        zout.close();
                    } else {
                        return false;
                    }
                    zout = null;
                    AppSettings.dump_ses_pages = false;
                    return false;
                } catch (Exception ex) {
                    Convert.DisplayStackTrace(ex);
                }
            }
            for (d = 0; d < generationcode.number_descriptors; d++) {
                page_desc = (PageDescriptor) generationcode.page_descriptor.get(d);
                if (SupportedCommands.contains(new Integer(page_desc.page_number))) {
                    if ((!raid_status_extended_command_sup) ||
                            (page_desc.page_number != 129)) {
                        PopulateDatabase(page_desc.page_number);
                        if (AppSettings.ses_exit) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return true;
    }

    /**
     * Same passes again, driven by the supported-diagnostics list. Every page is read with -1 in
     * place of a generation code.
     */
    public boolean ProcessAllPagesSupportedDiagnostics() {
        try {
            raid_status_extended_command_sup = false;
            for (int d = 1; d < sup_diag.page_length; d++) {
                if (sup_diag.supported_pages[d] == 145) {
                    raid_status_extended_command_sup = true;
                    break;
                }
            }
            for (int d = 1; d < sup_diag.page_length; d++) {
                if (SupportedCommands.contains(new Integer(sup_diag.supported_pages[d]))) {
                    try {
                        if ((!raid_status_extended_command_sup) ||
                                (sup_diag.supported_pages[d] != 129)) {
                            if (!PopulateClass(sup_diag.supported_pages[d], hba_id, bus_id, target_id, lun_id, cur_system_id, -1)) {
                                if (AppSettings.ses_exit) {
                                    return false;
                                }

                                failedCommands.add(Integer.toString(sup_diag.supported_pages[d]));
                                // After the counter reaches 3, it is reset and the whole pass is
                                // abandoned with the classes cleared. Earlier failures in the same
                                // pass only get recorded.
                                if (failed_ses_command >= 3) {
                                    failed_ses_command = 0;
                                    ClearClasses();
                                    return false;
                                }
                            }
                            if ((sup_diag.supported_pages[d] > 1) && (sup_diag.supported_pages[d] <= 7)) {
                                switch (sup_diag.supported_pages[d]) {
                                    case 0:
                                        break;
                                    case 1:
                                        break;
                                    case 2:
                                        if (enclStatus != null) {
                                            if (encl_config != null) {
                                                if (enclStatus.generation_code != encl_config.generation_code) {
                                                    PopulateClass(1, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                                    if (enclStatus.generation_code != encl_config.generation_code) {
                                                        ClearClasses();
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case 3:
                                        break;
                                    case 4:
                                        break;
                                    case 5:
                                        if (thresholdin != null) {
                                            if (encl_config != null) {
                                                if (thresholdin.generation_code != encl_config.generation_code) {
                                                    PopulateClass(1, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                                    if (thresholdin.generation_code != encl_config.generation_code) {
                                                        ClearClasses();
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case 6:
                                        break;
                                    case 7:
                                        if (elementdesc != null) {
                                            if (elementdesc.generation_code != encl_config.generation_code) {
                                                PopulateClass(1, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                                if (elementdesc.generation_code != encl_config.generation_code) {
                                                    ClearClasses();
                                                    return false;
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Convert.DisplayStackTrace(ex);
                    }
                }
            }
            refreshing_database = true;
            // This path can run without a generation page. In that case failures are recorded but
            // no descriptor is marked.
            if (generationcode != null) {
                for (int f = 0; f < failedCommands.size(); f++) {
                    int page_num = Integer.parseInt((String) failedCommands.get(f));
                    for (int p = 0; p < generationcode.number_descriptors; p++) {
                        page_desc = (PageDescriptor) generationcode.page_descriptor.get(p);
                        if (page_desc.page_number == page_num) {
                            page_desc.generation_code = -1;
                            break;
                        }
                    }
                }
            }
            failedCommands.clear();
            if (AppSettings.dump_ses_pages) {
                try {
                    if (zout != null) {
                        zout.close();
                    } else {
                        return false;
                    }
                    zout = null;
                    AppSettings.dump_ses_pages = false;
                    return false;
                } catch (Exception ex) {
                    Convert.DisplayStackTrace(ex);
                }
            }
            // This write pass starts at index 0, unlike the two reading scans, which start at 1.
            for (int d = 0; d < sup_diag.page_length; d++) {
                if (SupportedCommands.contains(new Integer(sup_diag.supported_pages[d]))) {
                    if ((!raid_status_extended_command_sup) ||
                            (sup_diag.supported_pages[d] != 129)) {
                        PopulateDatabase(sup_diag.supported_pages[d]);
                        if (AppSettings.ses_exit) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return true;
    }
}
