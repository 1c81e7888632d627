package com.telrazo.rts.ses;
import com.telrazo.rts.ses.channel.ChannelStatus;
import com.telrazo.rts.ses.controller.alivestatus.ControllerAliveStatus;
import com.telrazo.rts.ses.controller.configuration.ControllerConfiguration;
import com.telrazo.rts.ses.disk.error.DiskErrorLog;
import com.telrazo.rts.ses.disk.remap.DiskRemap;
import com.telrazo.rts.ses.disk.remap.RemappedSectors;
import com.telrazo.rts.ses.disk.status.DiskStatusConfiguration;
import com.telrazo.rts.ses.element.ElementDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.status.EnclosureStatus;
import com.telrazo.rts.ses.event.AlertLog;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdate;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.login.LoginTable;
import com.telrazo.rts.ses.lunmapping.SFLunMapStatus;
import com.telrazo.rts.ses.lunmapping.SFMappingDescriptor;
import com.telrazo.rts.ses.lv.LVConfiguration;
import com.telrazo.rts.ses.notification.AlertConfiguration;
import com.telrazo.rts.ses.raid.configuration.RaidConfiguration;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.ses.raid.extendedstatus.RaidStatusExtended;
import com.telrazo.rts.ses.raid.profile.RaidProfile;
import com.telrazo.rts.ses.raid.status.RaidStatus;
import com.telrazo.rts.ses.sanlicence.SANLicence;
import com.telrazo.rts.ses.sannumbers.SANnumbers;
import com.telrazo.rts.ses.sanuser.SANUser;
import com.telrazo.rts.ses.schedule.SchedulerConfiguration;
import com.telrazo.rts.ses.tcpsettings.TCPIPSetup;
import com.telrazo.rts.ses.thresholdin.ThresholdIn;
import java.util.Iterator;

/**
 * Holds one object per page kind; each field is null until set. ClearClasses returns every field
 * to null, so a reader must check a page for null after a clear.
 */
public class SesPages {

    EnclosureConfiguration encl_config;
    EnclosureStatus enclStatus;
    ThresholdIn thresholdin;
    ElementDescriptor elementdesc;
    RaidConfiguration raidConfig;
    RaidStatus raidStatus;
    RaidStatusExtended raidStatusExtended;
    SFLunMapStatus sflunmapstatus;
    ChannelStatus channelstatus;
    LoginTable logintable;
    DiskErrorLog diskerrorlog;
    ControllerAliveStatus controlleralivestatus;
    RaidProfile raidprofile;
    SupportedDiagnostics sup_diag;
    SANLicence san_licence;
    LVConfiguration lv_configuration;
    SchedulerConfiguration schedule_configuration;
    ControllerConfiguration controller_configuration;
    DiskStatusConfiguration disk_status;
    RemappedSectors remapped_sectors;
    TCPIPSetup tcpip_setup;
    AlertConfiguration alert_configuration;
    AlertLog alert_log;
    /**
     * These two are static, unlike the other pages. One value is shared by every SesPages
     * instance, and ClearClasses on any instance nulls it for all of them.
     */
    public static ExtendedUpdate extended_update;
    public static GenerationCode generationcode;
    SANUser san_user;
    SANnumbers san_numbers;

    /**
     * Scratch reference for the raid loop in ClearClasses. After that loop it still points at the
     * last descriptor visited. If the list was empty, it keeps whatever it held before.
     */
    RaidDescriptor raid_desc = null;

    /**
     * Empties each page's lists and then drops the page. Each block checks only the page object
     * for null. Every list a block touches must therefore be non-null while its page is set.
     * Otherwise a NullPointerException stops the method partway and leaves the later pages
     * untouched. A second call does nothing, since every page checked here is null by then. Lists
     * are emptied in place, so any other reference to the same list object also sees it empty.
     */
    void ClearClasses() {
        // Clear all internal class lists

        if (encl_config != null) {
            encl_config.enclosure_descriptors.clear();
            encl_config.type_descriptors.clear();
            encl_config = null;
        }

        if (enclStatus != null) {
            enclStatus.alarm_Status.clear();
            enclStatus.alarm_Status = null;
            enclStatus.target_status.clear();
            enclStatus.target_status = null;
            enclStatus.log_status.clear();
            enclStatus.log_status = null;
            enclStatus.bbu_Status.clear();
            enclStatus.bbu_Status = null;
            enclStatus.disk_Status.clear();
            enclStatus.disk_Status = null;
            enclStatus.display_Status.clear();
            enclStatus.display_Status = null;
            enclStatus.enclservctlr_Status.clear();
            enclStatus.enclservctlr_Status = null;
            enclStatus.fan_Status.clear();
            enclStatus.fan_Status = null;
            enclStatus.scsiport_Status.clear();
            enclStatus.scsiport_Status = null;
            enclStatus.tempsens_Status.clear();
            enclStatus.tempsens_Status = null;
            enclStatus.psu_Status.clear();
            enclStatus.psu_Status = null;
            enclStatus.com_status.clear();
            enclStatus.com_status = null;

            enclStatus = null;
        }

        if (thresholdin != null) {
            thresholdin.alarm_threshold.clear();
            thresholdin.alarm_threshold = null;
            thresholdin.target_threshold.clear();
            thresholdin.target_threshold = null;
            thresholdin.log_threshold.clear();
            thresholdin.log_threshold = null;
            thresholdin.bbu_threshold.clear();
            thresholdin.bbu_threshold = null;
            thresholdin.disk_threshold.clear();
            thresholdin.disk_threshold = null;
            thresholdin.enclservctlr_threshold.clear();
            thresholdin.enclservctlr_threshold = null;
            thresholdin.fan_threshold.clear();
            thresholdin.fan_threshold = null;
            thresholdin.psu_threshold.clear();
            thresholdin.psu_threshold = null;
            thresholdin.scsiport_threshold.clear();
            thresholdin.scsiport_threshold = null;
            thresholdin.tempsens_threshold.clear();
            thresholdin.tempsens_threshold = null;
            thresholdin.com_threshold.clear();
            thresholdin.com_threshold = null;

            thresholdin = null;
        }

        if (elementdesc != null) {
            elementdesc.alarm_descriptor.clear();
            elementdesc.alarm_descriptor = null;
            elementdesc.target_descriptor.clear();
            elementdesc.target_descriptor = null;
            elementdesc.log_descriptor.clear();
            elementdesc.log_descriptor = null;
            elementdesc.bbu_descriptor.clear();
            elementdesc.bbu_descriptor = null;
            elementdesc.disk_descriptor.clear();
            elementdesc.disk_descriptor = null;
            elementdesc.enclservctlr_descriptor.clear();
            elementdesc.enclservctlr_descriptor = null;
            elementdesc.fan_descriptor.clear();
            elementdesc.fan_descriptor = null;
            elementdesc.psu_descriptor.clear();
            elementdesc.psu_descriptor = null;
            elementdesc.scsiport_descriptor.clear();
            elementdesc.scsiport_descriptor = null;
            elementdesc.tempsens_descriptor.clear();
            elementdesc.tempsens_descriptor = null;
            elementdesc.com_descriptor.clear();
            elementdesc.com_descriptor = null;

            elementdesc = null;
        }

        if (raidConfig != null) {
            // Partition lists are cleared before raid_descriptors itself. Once the outer list is
            // empty, the descriptors can no longer be reached from here. The cast throws
            // ClassCastException if the list holds anything other than a RaidDescriptor.
            for (int x = 0; x < raidConfig.raid_descriptors.size(); x++) {
                raid_desc = (RaidDescriptor) raidConfig.raid_descriptors.get(x);
                raid_desc.partition_list.clear();
                raid_desc.partition_list = null;
            }
            raidConfig.raid_descriptors.clear();
            raidConfig.raid_descriptors = null;

            raidConfig = null;
        }

        if (raidStatus != null) {
            // The status list is emptied but stays attached to the page; only the page reference
            // is dropped.
            raidStatus.raid_status_descriptor.clear();
            raidStatus = null;
        }

        if (raidStatusExtended != null) {
            raidStatusExtended.raid_status_descriptor.clear();
            raidStatusExtended = null;
        }

        if (sflunmapstatus != null) {
            // Same order as the raid loop: each descriptor's mappings are cleared first, then the
            // descriptor list.
            for (int x = 0; x < sflunmapstatus.mapping_descriptor.size(); x++) {
                SFMappingDescriptor map_desc = (SFMappingDescriptor) sflunmapstatus.mapping_descriptor.get(x);
                map_desc.mappings.clear();
                map_desc.mappings = null;
            }
            sflunmapstatus.mapping_descriptor.clear();
            sflunmapstatus.mapping_descriptor = null;

            sflunmapstatus = null;
        }

        if (channelstatus != null) {
            channelstatus.generic_descriptor.clear();
            channelstatus.fibre_descriptor.clear();
            channelstatus.scsi_descriptor.clear();
            channelstatus.generic_descriptor = null;
            channelstatus.fibre_descriptor = null;
            channelstatus.scsi_descriptor = null;
            channelstatus = null;
        }

        if (logintable != null) {
            logintable.device_descriptor.clear();
            logintable.device_descriptor = null;

            logintable = null;
        }

        if (diskerrorlog != null) {
            diskerrorlog.diskerrordescriptor.clear();
            diskerrorlog.diskerrordescriptor = null;
            diskerrorlog = null;
        }

        if (controlleralivestatus != null) {
            controlleralivestatus.controller_descriptor.clear();
            controlleralivestatus.controller_descriptor = null;
            controlleralivestatus = null;
        }

        if (raidprofile != null) {
            raidprofile.raid_profile_descriptor.clear();
            raidprofile.raid_profile_descriptor = null;
            raidprofile = null;
        }

        if (sup_diag != null) {
            sup_diag.supported_pages = null;
            sup_diag = null;
        }

        if (san_licence != null) {
            san_licence.licence_descriptor.clear();
            san_licence.licence_descriptor = null;
            san_licence.overall_licence_descriptor.clear();
            san_licence.overall_licence_descriptor = null;
            san_licence = null;
        }

        // generationcode is static, so this clears the value shared by every instance.
        if (generationcode != null) {
            generationcode.page_descriptor.clear();
            generationcode.page_descriptor = null;
            generationcode = null;
        }

        if (san_numbers != null) {
            san_numbers = null;
        }

        if (san_user != null) {
            san_user.user_descriptor.clear();
            san_user.user_descriptor = null;
            san_user = null;
        }

        if (lv_configuration != null) {
            lv_configuration.lv_descriptors.clear();
            lv_configuration.lv_descriptors = null;
            lv_configuration = null;
        }

        if (schedule_configuration != null) {
            schedule_configuration.schedule_descriptor.clear();
            schedule_configuration.schedule_descriptor = null;
            schedule_configuration = null;
        }

        if (controller_configuration != null) {
            controller_configuration.controller_descriptor.clear();
            controller_configuration.controller_descriptor = null;
            controller_configuration = null;
        }

        if (disk_status != null) {
            disk_status.disk_descriptor.clear();
            disk_status.disk_descriptor = null;
            disk_status = null;
        }

        if (remapped_sectors != null) {
            // Each DiskRemap's own list is emptied first, while the iterator can still reach the
            // entries. The cast assumes every entry is a DiskRemap.
            Iterator i = remapped_sectors.disk_remap_list.iterator();
            DiskRemap item;
            while (i.hasNext()) {
                item = (DiskRemap) i.next();
                item.disk_remap_list.clear();
            }
            remapped_sectors.disk_remap_list.clear();
            remapped_sectors = null;
        }

        if (tcpip_setup != null) {
            tcpip_setup.tcpip_descriptors.clear();
            tcpip_setup.tcpip_descriptors = null;
            tcpip_setup = null;
        }

        // Static like generationcode, so every instance loses this page here.
        if (extended_update != null) {
            extended_update.update_descriptors.clear();
            extended_update.update_descriptors = null;
            extended_update = null;
        }

        if (alert_configuration != null) {
            alert_configuration.alert_descriptors.clear();
            alert_configuration = null;
        }

        if (alert_log != null) {
            // Only the time_descriptor of each entry is dropped before the entry list is emptied;
            // the cast assumes every entry is an AlertLogEntry.
            Iterator i = alert_log.alert_entries.iterator();
            AlertLogEntry item;
            while (i.hasNext()) {
                item = (AlertLogEntry) i.next();
                item.time_descriptor = null;
            }
            alert_log.alert_entries.clear();
            alert_log.alert_entries = null;
            alert_log = null;
        }
    }
}
