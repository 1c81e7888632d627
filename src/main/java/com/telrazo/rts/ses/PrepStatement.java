/*
 * Prepares and holds one JDBC PreparedStatement for each SQL operation on the tables named in its
 * SQL text: lookups, inserts, change-guarded updates, deletes for one key or one san_wwn,
 * delete-all and drop. The constructor prepares them in one pass on the shared connection
 * AppSettings.con, so that connection must be open first. The package-private fields are then
 * bound by index and executed from within this package. Delete-all and drop statements are static
 * and shared by all instances. A failure stops the pass, leaves the statements not yet reached
 * unprepared, and is only printed to System.out with a timestamp.
 */
package com.telrazo.rts.ses;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Nothing here runs SQL itself; each field is either null or a statement prepared on
 * AppSettings.con by the constructor. Fields are package-private and not final, so code in
 * com.telrazo.rts.ses binds, executes or even replaces them directly. A PreparedStatement keeps
 * its bound parameters after execution, and executing it again closes the ResultSet it returned
 * before. A field should therefore not serve two uses that overlap in time.
 */
public class PrepStatement
{
	// ******* SesPages Table Decalration **********************************************
	PreparedStatement sesPagesQuery 		= null;				// Query for a page
	/**
	 * An UPDATE changes nothing when the page row is missing, so a new page needs sesPagesInsert
	 * instead. sesPagesQuery, which returns a single page_number column or no row at all, tells
	 * the two cases apart.
	 */
	PreparedStatement sesPagesUpdate 		= null;				// Update a page
	PreparedStatement sesPagesInsert 		= null;				// Insert a page

		
	/**
	 * conQuery, conUpdate and conInsert all address ConnectionTable by ip_address alone. If two
	 * rows ever share an address, conQuery returns both and conUpdate rewrites both with the same
	 * values.
	 */
	PreparedStatement conQuery 					= null;
	PreparedStatement conUpdate 				= null;
	PreparedStatement conInsert 				= null;
	/**
	 * SystemTable is read here by system_id plus ip_address, by san_wwn plus ip_address in
	 * sesSANQuery, and by ip_address alone in sesQuery. systemDelete removes rows by san_wwn
	 * without regard to address.
	 */
	PreparedStatement systemInfo				= null;
	PreparedStatement systemInsert 				= null;
	PreparedStatement systemUpdate 				= null;
	PreparedStatement systemDelete 				= null;
	PreparedStatement systemSesSpecQuery 		= null;
	PreparedStatement systemSesSpecUpdate 		= null;
	/**
	 * Static, like every delete-all and drop statement in this class: there is one field for the
	 * whole program. Each new instance overwrites it with a statement prepared on AppSettings.con
	 * at that moment, so older instances then use the newest one too. Its bound state is shared as
	 * well.
	 */
	static PreparedStatement systemDelAll 		= null;
	static PreparedStatement systemDrop 		= null;

	/**
	 * ses1Query and sesInfo are prepared from identical SQL. Because they are separate objects,
	 * each keeps its own parameters and open ResultSet; re-executing either one closes only the
	 * result it returned itself.
	 */
	PreparedStatement ses1Query			= null;				// Query a SesDevice
	PreparedStatement SesSpecQuery		= null;	
	PreparedStatement SesSpecUpdate		= null;
	PreparedStatement sesEnv			= null;				// update env_generation_code
	PreparedStatement sesRaid			= null;
	PreparedStatement sesFC				= null;
	PreparedStatement sesInfo			= null;
	PreparedStatement sesQuery			= null;				// Query the systems of an ip address
	PreparedStatement sesMaxId			= null;
	PreparedStatement sesSANQuery		= null;				// Query for a single SAN
	PreparedStatement sesInsert 		= null;				// Insert a SesDevice
	PreparedStatement sesUpdate 		= null;				// Update a SesDevice
	PreparedStatement sesDelete 		= null;				// Delete a SesDevice
	PreparedStatement sesUptoDate		= null;				// Set/Reset uptodate flag
	static PreparedStatement sesDelAll			= null;		// delete all records
	static PreparedStatement sesDrop			= null;		// drop the table

	
// ******* Controller Table Decalration ********************************************
	PreparedStatement ctrlFirmwareSelect	= null;				// Query to get unique firmware versions of controllers
	static PreparedStatement ctrlDelAll			= null;		// delete all records
	static PreparedStatement ctrlDrop			= null;		// drop the table
	/**
	 * ctrlCluster and ctrlConfigSelect both return controller_cluster_id and slot_id for one
	 * san_wwn, from Controller and from ControllerConfiguration respectively, so rows from the two
	 * have the same shape.
	 */
	PreparedStatement ctrlCluster	 		= null;				// Query for a Controller in a Cluster
	PreparedStatement ctrlDelete 			= null;				// Delete a Controller
	PreparedStatement ctrlSelect			= null;				// Query for a controller within a Cluster
	PreparedStatement ctrlUpdate 			= null;				// update the cluster id
	PreparedStatement ctrlQuery 			= null;				// Query Controllers for a given SAN 
	/**
	 * Reads the controller_unique_id column for one controller_cluster_id within one san_wwn.
	 */
	PreparedStatement wwnQuery      		= null;				// Query to get the wwn of the controllers
	/**
	 * ctrlInfo matches controller_unique_id alone, so an id present under several SANs yields one
	 * row per SAN. ctrlUniqueSelect adds the san_wwn filter to narrow it to one SAN.
	 */
	PreparedStatement ctrlInfo				= null;
	PreparedStatement ctrlDelSys			= null;
	PreparedStatement ctrlUniqueSelect		= null;
	PreparedStatement ctrlInsert			= null;
	PreparedStatement ctrlUpdate1			= null;

	
// ***** Controller Configuration Table Decalration *******************************
	PreparedStatement ctrlConfigFirmwareSelect	= null;			// Query to get unique firmware versions of the controllers
	PreparedStatement ctrlConfigAliveUpdate     = null;			// This function updates the controller state
	PreparedStatement ctrlConfigInsert   		= null;			// This function inserts a new controller configuration 
	PreparedStatement ctrlConfigSelect			= null;			// Query ControllerConfiguration table for cluster id and slot id
	PreparedStatement ctrlConfigDelete			= null;			// Delete a controller configuration 
	PreparedStatement ctrlConfigQuery			= null;			// Query ControllerConfiguration table whether a controller configuration exists
	PreparedStatement ctrlConfigUpdate			= null;			// Update ControllerConfiguration
	PreparedStatement ctrlConfigDelSys			= null;			// Delete All Information for Controller Config
	PreparedStatement ctrlConfigWWNQuery		= null;			// Query controller serial number for a given slot and SAN	
	PreparedStatement profInsert				= null;			// This function inserts the one RaidProfile
	/**
	 * profDelSys is static while the other per-SAN delete statements are instance fields. Every
	 * instance therefore shares this one object, including whatever san_wwn was last bound to it.
	 */
	static PreparedStatement profDelSys				= null;		// This function deletes all RaidProfile for a SAN
	PreparedStatement profSelect				= null;			// Query the profiles of a SAN 		
	PreparedStatement profDelete	 		= null;				// Delete a profile
	PreparedStatement profQuery				= null;				// Query for a profile for a specific SAN
	PreparedStatement profUpdate 			= null;				// Update a Profile
	static PreparedStatement ProfDelAll			= null;		// delete all records
	static PreparedStatement ProfDrop			= null;		// drop the table
	
	
	
// ***** AlertNotification Table Declaration ***************************************
	PreparedStatement alertSelect			= null;				// select for SystemID (0).
	/**
	 * Takes no parameters: all nine values it inserts are literals written into its SQL.
	 */
	PreparedStatement alertInsert	 		= null;				// insert for systemId (0)

	
// ***** GenInfo Table Declaration *************************************************	
	PreparedStatement genQuery				= null;
	/**
	 * GenerationCode rows are keyed by page_number within san_wwn. genDelSys clears every page of
	 * a SAN, genDelete and genSelectPage address one page, and genSelect lists all pages of a SAN.
	 */
	PreparedStatement genDelSys				= null;				// delete for a san_wwn
	PreparedStatement genSelect				= null;				// select for a san_wwn
	PreparedStatement genDelete	 			= null;				// delete for a page_number and a san
	PreparedStatement genInsert	 			= null;				// insert for a page_number and a san
	PreparedStatement genUpdate				= null;				// Update for a page_number and a san
	static PreparedStatement genDelAll			= null;		// delete all records
	static PreparedStatement genDrop			= null;		// drop the table
	PreparedStatement genSelectPage			= null;				// Select for a page_number and a san
	
	
// **** RaidTable Declaration **************************************************		
	PreparedStatement raidUpdate1			= null;				// update profile string
	PreparedStatement raidDelSys			= null;				// Delete all records in Raidtable for a SAN
	PreparedStatement raidQuery				= null;				// query the raids in that SAN
	PreparedStatement raidDelete	 		= null;				// Delete for a raid
	PreparedStatement raidUpdate			= null;				// Update for a raid
	PreparedStatement raidSelect			= null;				// Select for a raid
	PreparedStatement raidInsert			= null;
	PreparedStatement DupRaidName			= null;
	PreparedStatement raidNameUpdate		= null;
	PreparedStatement raidNameSelect		= null;
	/**
	 * raidState reads only hl_state_code, display_label and num_parts for one raid_unique and
	 * san_wwn, a narrower read than the full rows raidQuery returns.
	 */
	PreparedStatement raidState				= null;
	PreparedStatement raidStateUpdate		= null;
	static PreparedStatement raidDelAll			= null;		// delete all records
	static PreparedStatement raidDrop			= null;		// drop the table
	
// **** MappingDesc Table Decalration ******************************************			
	PreparedStatement mapDelSys				= null;				// Delete for a SAN
	/**
	 * MappingDescriptor rows are identified by lun_index, init_unique_id and san_wwn. mapSelect
	 * and mapUpdate address one lun_index, whereas mapDelete removes every lun_index of an
	 * initiator in the SAN at once.
	 */
	PreparedStatement mapDelete	 			= null;				// Delete for a initiator
	PreparedStatement mapInsert				= null;				// Insert for a initiator
	PreparedStatement mapSelect				= null;				// Select for a initiator
	PreparedStatement mapUpdate				= null;				// Update for a initiator
	static PreparedStatement mapDelAll			= null;		// delete all records
	static PreparedStatement mapDrop			= null;		// drop the table

	
// **** LunMapping Table decalration *******************************************		
	PreparedStatement lun_del_sys			= null;				// delete all lun mapping for a san
	PreparedStatement lunQuery				= null;				// query all lun mapping for a san
	PreparedStatement lunDelete	 			= null;				// delete for an initiator
	PreparedStatement lunInsert				= null;				// insert for an initiator
	PreparedStatement lunUpdate				= null;				// update flags and number of luns.
	/**
	 * lunLoginUpdatesesspec and updatelunloginUpdate are prepared from the same UPDATE, differing
	 * only by a trailing space, and take the same parameters. Being separate objects, their
	 * bindings do not overwrite each other.
	 */
	PreparedStatement lunLoginUpdatesesspec = null;
	PreparedStatement updatelunloginUpdate  = null;
	static PreparedStatement lun_del_all			= null;		// delete all records
	static PreparedStatement lunDrop			= null;		// drop the table
	PreparedStatement lunSelect				= null;


// **** LicenceDescriptor Table Decalration ************************************	
	PreparedStatement lic_del_sys			= null;
	/**
	 * LicenceDescriptor rows are addressed by the triple product_unique_id, system_wwn and san_wwn
	 * in licenceDelete, licenceSelect and licenceUpdate, and by san_wwn alone in licenceQuery and
	 * lic_del_sys.
	 */
	PreparedStatement licenceQuery			= null;
	PreparedStatement licenceDelete	 		= null;
	PreparedStatement licenceSelect			= null;
	PreparedStatement licenceInsert	 		= null;
	PreparedStatement licenceUpdate			= null;
	

// **** Login Table Declaration ************************************************
	PreparedStatement login_del_sys			= null;
	/**
	 * Login rows are addressed by device_port_name, channel_id, slot_id, controller_cluster_id and
	 * san_wwn. loginDelete also requires user_entry = 'false', so rows holding any other
	 * user_entry survive it.
	 */
	PreparedStatement loginSelect			= null;
	PreparedStatement loginDelete	 		= null;
	PreparedStatement loginQuery			= null;
	PreparedStatement loginInsert	 		= null;
	PreparedStatement loginUpdate			= null;
	static PreparedStatement login_del_all	= null;
	static PreparedStatement loginDrop		= null;
	
	
// ************* Fibre Channel Table Declaration *****************************
	PreparedStatement  fibrechannel_del_sys		= null;
	PreparedStatement  fibrechannelSelect		= null;
	PreparedStatement  fibrechannelDelete	 	= null;
	PreparedStatement  fibrechannelQuery		= null;
	PreparedStatement  fibrechannelInsert	 	= null;
	PreparedStatement  oldfibrechannelState		= null;
	PreparedStatement  fibrechannelUpdate		= null;
	PreparedStatement  fibrechannelMaxSelect 	= null;
	static PreparedStatement  fibrechannel_del_all	= null;
	static PreparedStatement  fibrechannelDrop		= null;
	PreparedStatement  fibrechannelDupQuery		= null;
	
	
// ************* Generic Channel Table Declaration *****************************
	PreparedStatement  genericchannel_del_sys	= null;
	/**
	 * Generic and SCSI channel rows are addressed by board_id plus channel_id within san_wwn,
	 * whereas fibre channel rows use board_id plus port_id.
	 */
	PreparedStatement  genericchannelSelect		= null;
	PreparedStatement  genericchannelDelete	 	= null;
	PreparedStatement  genericchannelQuery		= null;
	PreparedStatement  genericchannelInsert	 	= null;
	static PreparedStatement  genericchannel_del_all= null;
	static PreparedStatement  genericchannelDrop	= null; 
	
	
// ************* SCSI Channel Table Declaration *****************************
	PreparedStatement  scsichannel_del_sys		= null;
	PreparedStatement  scsichannelSelect		= null;
	PreparedStatement  scsichannelDelete	 	= null;
	PreparedStatement  scsichannelQuery			= null;
	PreparedStatement  scsichannelInsert	 	= null;
	PreparedStatement  oldscsichannelState		= null;
	PreparedStatement  scsichannelUpdate		= null;
	static PreparedStatement  scsichannel_del_all	= null;
	static PreparedStatement  scsichannelDrop		= null;

	PreparedStatement  scsiMap_del_sys		    = null;
	/**
	 * SCSIMap rows are written by scsiMapInsert and then changed one port at a time: port_a by
	 * scsiMapUpdatePortA and port_b by scsiMapUpdatePortB. Both are keyed by scsi_id within
	 * san_wwn.
	 */
	PreparedStatement  scsiMapInsert            = null; 
	PreparedStatement  scsiMapUpdatePortA       = null;
	PreparedStatement  scsiMapUpdatePortB       = null;
	
// *********** Disk Error Table ******************************************
	PreparedStatement  disk_eror_del_sys		= null;
	PreparedStatement  diskErrorSelect			= null;
	PreparedStatement  diskErrorDelete	 		= null;
	/**
	 * diskErrorQuery matches target_node_name only, so it can return rows of several SANs.
	 * diskErrorDelete and diskErrorUpdate also require san_wwn.
	 */
	PreparedStatement  diskErrorQuery			= null;
	PreparedStatement  diskErrorInsert	 		= null;
	PreparedStatement  diskErrorUpdate		    = null;
	static PreparedStatement  disk_error_del_all	= null;
	static PreparedStatement  disk_errorDrop		= null;


//*********** Enclosure descriptor Table *********************************		
	PreparedStatement  encl_del_sys				= null;
	/**
	 * enclUniqueQuery lists only the enclosure_unique values of a SAN. enclSelect returns whole
	 * rows, and encl_select returns whole rows except those whose sub_enclosure_id is 255.
	 */
	PreparedStatement  enclUniqueQuery		    = null;
	PreparedStatement  encl_del					= null;
	PreparedStatement  enclQuery				= null;
	PreparedStatement  encl_insert	     		= null;
	PreparedStatement  encl_update				= null;
	PreparedStatement  encl_select				= null;
	PreparedStatement  distinct_encl			= null;
	PreparedStatement  distinct_encl_prod		= null;
	PreparedStatement  distinct_eam			    = null;
	PreparedStatement  enclSelect				= null;
	static PreparedStatement  encl_del_all		= null;
	static PreparedStatement  enclDrop			= null;
	/**
	 * The eleven statements from encl_disk_update to encl_log_update each keep one per-enclosure
	 * count column, such as disk_no, psu_no or fan_no, and write it only when the value differs.
	 * Their parameter order is not the same for all of them; see where they are prepared.
	 */
	PreparedStatement  encl_disk_update		    = null;
	PreparedStatement  encl_psu_update			= null;
	PreparedStatement  encl_fan_update			= null;
	PreparedStatement  encl_probe_update		= null;
	PreparedStatement  encl_alarm_update		= null;
	PreparedStatement  encl_eam_update			= null;
	PreparedStatement  encl_pbm_update			= null;
	PreparedStatement  encl_comm_update			= null;
	PreparedStatement  encl_bbu_update			= null;
	PreparedStatement  encl_target_update		= null;
	PreparedStatement  encl_log_update			= null;

	//*********** Disk Table ******************************************
	PreparedStatement  disk_compact			= null;
	PreparedStatement  disk_del_sys			= null;
	PreparedStatement  diskUpdate			= null;
	PreparedStatement  diskBaySelect		= null;
	static PreparedStatement  disk_del_all 		= null;
	static PreparedStatement  diskDrop 		= null;
	PreparedStatement  diskInfo			= null;
	/**
	 * Disk has two enclosure keys. disk_del_encl, diskEncl, diskDistinct and diskState use
	 * enclosure_unique, while diskDelete, diskInEncl and diskBaySelect use enclosure_id, so the
	 * two deletes can remove different sets of rows.
	 */
	PreparedStatement  disk_del_encl 		= null;
	PreparedStatement  diskEncl			= null;
	PreparedStatement  diskInsert			= null;
	PreparedStatement  diskState			= null;
	PreparedStatement  diskUpdateState		= null;
	PreparedStatement  diskInEncl			= null;
	PreparedStatement  diskDistinct			= null;
	PreparedStatement  diskDelete			= null;
	
	//*********** EAM Table *******************************************
	PreparedStatement  eam_del_sys			=	null;
	/**
	 * Each enclosure element table (EAM, PBM, PSU, temperature_probe, Alarm, Target, LogElement,
	 * ElementType, Fan, CommunicationsPort, BBU) has a delete for a whole SAN and a delete for one
	 * enclosure_unique within that SAN.
	 */
	PreparedStatement  eam_del_encl			=	null;
	PreparedStatement  eam_select			=	null;	
	PreparedStatement  eam_insert			=	null;
	PreparedStatement  eam_update			=	null;
	static PreparedStatement  eam_del_all		=	null;
	static PreparedStatement  eamDrop			=	null;
	/**
	 * The element-id updates of EAM, PBM, PSU, Alarm, Target, LogElement, Fan and BBU share one
	 * parameter order: new value, element index, enclosure_unique, the same value again for the !=
	 * guard, then san_wwn. The ones for temperature_probe and CommunicationsPort use a different
	 * order.
	 */
	PreparedStatement  eam_update_element	=	null;
	PreparedStatement  eamState			=	null;
	
	//*********** PBM Table *******************************************
	
	PreparedStatement  pbm_del_sys		  = null;
	PreparedStatement  pbm_del_encl		  = null;
	PreparedStatement  pbm_select		  = null;
	PreparedStatement  pbm_insert		  = null;
	PreparedStatement  pbm_update		  = null;
	static PreparedStatement  pbm_del_all		  = null;	
	static PreparedStatement  pbmDrop		  = null;	
    PreparedStatement  pbmState               = null;
    PreparedStatement  pbm_update_element     = null;
	//*********** PSU descriptor Table ********************************
	PreparedStatement  psu_del_sys			= null;
	PreparedStatement  psu_del_encl			= null;
	PreparedStatement  psuQuery				= null;
	PreparedStatement  psu_insert			= null;
	/**
	 * Like eamState, pbmState and fan_state_select, psu_state reads just the stored state of one
	 * element. It takes enclosure_unique, then the element index, then san_wwn; target_state and
	 * log_state take the index first instead.
	 */
	PreparedStatement  psu_state			= null;
	PreparedStatement  psu_update			= null;
	static PreparedStatement  psu_del_all 		= null;	
	static PreparedStatement  psuDrop 		= null;
	PreparedStatement  psu_update_element 		= null;
	
	//*********** Probe descriptor Table ******************************
	PreparedStatement  probe_del_sys				= null;
	PreparedStatement  probe_del_encl				= null;
	PreparedStatement  probe_select					= null;
	PreparedStatement  probe_insert					= null;
	PreparedStatement  probe_update					= null;
	/**
	 * threshold_probe_select returns the same rows as probe_select, but ordered by temp_index, so
	 * each row's position in the ResultSet follows the probe index.
	 */
	PreparedStatement  threshold_probe_select		= null;
	PreparedStatement  threshold_probe_update		= null;
	PreparedStatement  probe_update_element		    = null;
	static PreparedStatement  probe_del_all			= null;
	static PreparedStatement  probeDrop			    = null;
	
	//*********** Alarm descriptor Table*************************************
	PreparedStatement  alarm_del_sys			= null;
	PreparedStatement  alarm_del_encl			= null;
	PreparedStatement  alarm_select				= null;
	PreparedStatement  alarm_insert				= null;
	PreparedStatement  alarm_update				= null;
	static PreparedStatement  alarm_del_all		= null;
	static PreparedStatement  alarmDrop			= null;
	PreparedStatement  alarm_update_element		= null;
	/**
	 * Reads only muted and cur_sound for one alarm. Its parameters are alarm_index,
	 * enclosure_unique and san_wwn, in that order.
	 */
	PreparedStatement  alarm_mute_sound         = null;
	
	//*********** target descriptor Table*************************************
	PreparedStatement  target_del_sys			= null;
	PreparedStatement  target_del_encl			= null;
	PreparedStatement  target_select			= null;
	PreparedStatement  target_insert			= null;
	PreparedStatement  target_update			= null;
	static PreparedStatement  target_del_all		= null;
	static PreparedStatement  targetDrop			= null;
	PreparedStatement  target_update_element	= null;
	PreparedStatement  target_state 			= null;
	
	//*********** Log element descriptor Table*************************************
	
	PreparedStatement  log_del_sys			= null;
	PreparedStatement  log_del_encl			= null;
	PreparedStatement  log_select			= null;
	PreparedStatement  log_insert			= null;
	PreparedStatement  log_update			= null;
	static PreparedStatement  log_del_all		= null;
	static PreparedStatement  logDrop		= null;
	PreparedStatement  log_update_element	= null;
	/**
	 * log_state returns the state and the three event counters that log_update compares, for one
	 * log_index, enclosure_unique and san_wwn, in that parameter order.
	 */
	PreparedStatement  log_state 			= null;
	
	//*********** Partition descriptor Table*************************************
	PreparedStatement  partraidSelect	   = null;
	PreparedStatement  part_del_sys        = null;
	/**
	 * partSelect matches unique_id and raid_unique without san_wwn, unlike partDelete and
	 * partUpdate, which also require it.
	 */
	PreparedStatement  partSelect 		   = null;
	PreparedStatement  partInsert          = null;
	PreparedStatement  partQuery           = null;
	PreparedStatement  partDelete          = null;
	PreparedStatement  partUpdate          = null;
	static PreparedStatement  part_del_all = null;
	static PreparedStatement  partDrop     = null;
	
	//*********** Element type descriptor Table*********************************	
	
	PreparedStatement  el_del_sys	      = null;
	/**
	 * elQuery takes san_wwn first and enclosure_unique second, the reverse of the order
	 * el_del_encl uses.
	 */
	PreparedStatement  elQuery   	      = null;
	PreparedStatement  el_del    	      = null;
	PreparedStatement  el_del_encl        = null;
	PreparedStatement  el_insert          = null;
	PreparedStatement  el_select          = null;
	PreparedStatement  el_update          = null;
	static PreparedStatement  elem_del_all = null;
	static PreparedStatement  elemDrop     = null;
	
	//*********** Fan descriptor Table*************************************
		
	PreparedStatement  fan_del_sys		  = null;
	PreparedStatement  fan_del_encl		  = null;
	PreparedStatement  fan_select		  = null;
	PreparedStatement  fan_insert		  = null;
	PreparedStatement  fan_state_select   = null;
	PreparedStatement  fan_update_state	  = null;
	static PreparedStatement  fan_del_all = null;
	static PreparedStatement  fanDrop 	  = null;
	PreparedStatement  fan_update_element = null;
	
    //**************Communication descriptor Table************************************
	
	PreparedStatement  comm_del_sys	      = null;
	PreparedStatement  comm_del_encl      = null;
	PreparedStatement  comm_insert        = null;
	PreparedStatement  comm_update        = null;
	PreparedStatement  comm_update_element= null;
	static PreparedStatement  comm_del_all = null;
	static PreparedStatement  commDrop     = null;
	PreparedStatement commSelect = null; 
	//*********** BBU descriptor Table*********************************************
	
	PreparedStatement  bbu_del_sys		 = null;
	PreparedStatement  bbu_del_encl		 = null;
	PreparedStatement  bbu_select		 = null;
	PreparedStatement  bbu_insert		 = null;
	PreparedStatement  bbu_update		 = null;
	static PreparedStatement  bbu_del_all = null;
	static PreparedStatement  bbuDrop 	  = null;
	/**
	 * bbuState returns whole BBU rows for one enclosure_unique, bbu_index and san_wwn, so every
	 * column that bbu_update compares can be read from it.
	 */
	PreparedStatement  bbuState 		  = null;
	PreparedStatement  bbu_update_element = null;	 

	//********** tables used by DiskStats
	
	PreparedStatement	del_diskstats 	  = null;
	PreparedStatement	compact_diskstats = null;
	//********** Table used by DisksThreshold
	PreparedStatement diskThresholdSelect = null;
	
	//*********** User descriptor Table *******************************************
	
	PreparedStatement  user_del_sys		 = null;
	PreparedStatement  userQuery	     = null;
	PreparedStatement  userDelete    	 = null;
	PreparedStatement  userSelect 		 = null;
	PreparedStatement  userInsert        = null;
	PreparedStatement  userUpdate        = null;
	static PreparedStatement  user_del_all = null;
	static PreparedStatement  userDrop     = null;
	
	//*********** FriendlyName descriptor Table************************************

	PreparedStatement name_del_sys		 = null;
	PreparedStatement nameSelect   		 = null;
	PreparedStatement nameDelete   		 = null;
	PreparedStatement nameInsert         = null;
	PreparedStatement nameUpdate         = null;
	PreparedStatement nameSelect1 		 = null;
	/**
	 * nameSelectUnique matches unique_id and san_wwn but not unique_type, so the same id can
	 * return one row per unique_type. nameSelect1 adds unique_type to narrow it to one row.
	 */
	PreparedStatement nameSelectUnique   = null;
	
	// PerformanceMonitoringTable Table
	PreparedStatement	perfMonDelete		= null;
	/**
	 * perfMonSelect takes san_wwn then threshold_index, the reverse of perfMonDelete, which takes
	 * threshold_index then san_wwn.
	 */
	PreparedStatement	perfMonSelect		= null;
	PreparedStatement	perfMonQuery		= null;
	PreparedStatement	perfMonUpdate		= null;
	PreparedStatement	perfMonInsert		= null;
	// PerformanceDescriptor Table
	PreparedStatement	perfDescDelete		= null;
	PreparedStatement	perfDescSelect		= null;
	PreparedStatement	perfDescQuery		= null;
	PreparedStatement	perfDescUpdate		= null;
	PreparedStatement	perfDescInsert		= null;
	// PerformanceData Table
	PreparedStatement	perfDataDelete		= null;
	/**
	 * perfDataSelect identifies one row by four values: san_wwn, unique_id, data_index and
	 * data_type. perfDataDelete removes every row of a unique_id at once.
	 */
	PreparedStatement	perfDataSelect		= null;
	PreparedStatement	perfDataQuery		= null;
	PreparedStatement	perfDataUpdate		= null;
	PreparedStatement	perfDataInsert		= null;
	
// ********** LV Table 
	
	PreparedStatement lv_del_sys	= 	null;
	/**
	 * LVTable rows are identified by lv_unique and parent_unique within san_wwn in lvDelete,
	 * lvSelect and lvUpdate.
	 */
	PreparedStatement lvQuery	    =	null;
	PreparedStatement lvDelete     =	null;
	PreparedStatement lvSelect		=	null;
	PreparedStatement lvInsert		=	null;
	PreparedStatement lvUpdate		=	null;
	static PreparedStatement  lv_del_all	=	null;
	static PreparedStatement  lvDrop 		=	null;
	
	
// ********** Schedule Table

	PreparedStatement schedule_del_sys 	= null;
	PreparedStatement scheduleQuery 		= null;
	PreparedStatement scheduleDelete		= null;
	PreparedStatement scheduleSelect		= null;
	PreparedStatement scheduleInsert		= null;
	PreparedStatement scheduleUpdate		= null;
	static PreparedStatement  schedule_del_all	= null;
	static PreparedStatement  scheduleDrop 		= null;	
	
	
// ********** ExtendedUpdate Table

	PreparedStatement exUpdateQuery 		= null;
	PreparedStatement exUpdateDelSys 		= null;
	PreparedStatement exUpdateSelect 		= null;
	PreparedStatement exUpdateDelete 		= null;
	PreparedStatement exUpdateInsert 		= null;
	PreparedStatement exUpdateUpdate 		= null;
	static PreparedStatement  exUpdateDelAll	= null;
	static PreparedStatement  exUpdateDrop 		= null;
	PreparedStatement exUpdateSelectPage 	= null;

	
	//**********DiskStatus table****************************************************
	PreparedStatement diskstatus_compact			= null;
	PreparedStatement diskstatus_del_sys			= null;
	PreparedStatement 	diskstatusUpdate			= null;
	PreparedStatement  diskstatusBaySelect			= null;
	static PreparedStatement  diskstatus_del_all 	= null;
	static PreparedStatement  diskstatusDrop 		= null;
	/**
	 * diskstatusSelect and diskstatusState address one DiskStatus row by disk_unique and san_wwn;
	 * diskstatusState returns only status, wizard_status and type.
	 */
	PreparedStatement 	diskstatusSelect			= null;
	PreparedStatement  diskstatus_del_encl 			= null;
	PreparedStatement  diskstatusEncl				= null;
	PreparedStatement  diskstatusInsert				= null;
	PreparedStatement  diskstatusState				= null;
	PreparedStatement  diskstatusUpdateState		= null;
	PreparedStatement  diskstatusInEncl				= null;
	PreparedStatement  diskstatusDistinct			= null;
	PreparedStatement  diskstatusDelete				= null;
	PreparedStatement  diskstatusQuery				= null;
	
	
	
	//**********Tcp Ip Configuration Table**********************************************	
	PreparedStatement tcp_del_sys		  	= null;
	/**
	 * TcpIpConfig rows are addressed by mac_address within san_wwn in tcpDelete, tcpSelect and
	 * tcpUpdate.
	 */
	PreparedStatement tcpQuery	    	 	= null;
	PreparedStatement tcpDelete   		   	= null;
	PreparedStatement tcpSelect     	    = null;
	PreparedStatement tcpInsert         	= null;
	PreparedStatement tcpUpdate         	= null;
	static PreparedStatement  tcp_del_all 	= null;
	static PreparedStatement  tcpDrop     	= null;
	
	//**********AlertConfiguration Table**********************************************
	
	PreparedStatement alertConfig_del_sys		   		= null;
	/**
	 * alertConfigDelete removes AlertConfiguration rows per mac_address, yet alertConfigUpdate
	 * filters only on san_wwn, so it rewrites every differing row of the SAN.
	 */
	PreparedStatement alertConfigQuery	    	   		= null;
	PreparedStatement alertConfigDelete    		   		= null;
	PreparedStatement alertConfigSelect     	   		= null;
	PreparedStatement alertConfigInsert         	  	= null;
	PreparedStatement alertConfigUpdate         	   	= null;
	static PreparedStatement alertConfig_del_all 	   	= null;
	static PreparedStatement alertConfigDrop     	   	= null;
	

	/**
	 * Prepares all statements on the shared connection.
	 */
	public PrepStatement()
	{		
	  
	 // All preparation runs in this one try block, in textual order. The first statement the
	 // driver rejects therefore skips every later assignment; no table is created here, only
	 // statements against existing ones. Nearly every call asks for TYPE_SCROLL_INSENSITIVE,
	 // CONCUR_READ_ONLY results. Such a ResultSet can move both ways (for example last() then
	 // getRow() to count rows), does not show changes made after the query ran, and cannot be
	 // updated through itself.
	 try{
		
	      // Create the Prepared statement
	              
	      // ****** SesPages Table Initialization ***************************
	      sesPagesQuery = AppSettings.con.prepareStatement( "SELECT page_number FROM SesPages WHERE page_number = ? AND san_wwn = ?",
	                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                        ResultSet.CONCUR_READ_ONLY);
	      // Parameters: page_data (1), page_number (2), san_wwn (3). There is no change guard, so
	      // a matching row is written even when page_data is unchanged.
	      sesPagesUpdate = AppSettings.con.prepareStatement( "UPDATE SesPages SET page_data = ? WHERE page_number = ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
	      // A positional INSERT with no column list: its three values go to the SesPages columns
	      // in table order, and their count must equal the table's column count. The same holds
	      // for every INSERT ... VALUES statement in this class, so any schema change to a table
	      // must be mirrored in its placeholders.
	      sesPagesInsert = AppSettings.con.prepareStatement( "INSERT INTO SesPages VALUES (?,?,?)" ,
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
	      
		
	      // ***** Connection Table Initialization ***************************
	      conQuery = AppSettings.con.prepareStatement( "SELECT * FROM ConnectionTable WHERE ip_address = ?" ,
	                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                  ResultSet.CONCUR_READ_ONLY);
	  
		  
	      // Parameters 1-4 are the new connection_type, connection_id, passwd and
	      // connection_state; 5 is ip_address; 6-9 repeat the same four values for the != guard.
	      // Example: stored ('x', 2, 'p', 1) with new ('x', 2, 'p', 1) gives an update count of 0.
	      // Changing only connection_state to 0 gives 1 for that address.
	      conUpdate = AppSettings.con.prepareStatement("UPDATE ConnectionTable SET connection_type = ? , connection_id = ? , passwd = ? , connection_state = ? WHERE ip_address = ? AND " +
 	  										"(connection_type != ? OR connection_id != ? OR  passwd != ? OR connection_state != ?)",
                                   ResultSet.TYPE_SCROLL_INSENSITIVE,
                                   ResultSet.CONCUR_READ_ONLY);
	      
	      // Five values in ConnectionTable column order. Nothing here checks for an existing
	      // ip_address, so whether a second row for the same address is accepted depends on the
	      // table's own constraints.
	      conInsert = AppSettings.con.prepareStatement("INSERT INTO ConnectionTable VALUES (?,?,?,?,?)", 
                  					 ResultSet.TYPE_SCROLL_INSENSITIVE,
                  					 ResultSet.CONCUR_READ_ONLY);
		
	      // ****** SystemTable/Systems Table Initialization *********************
	      systemInfo = AppSettings.con.prepareStatement( "SELECT * FROM SystemTable WHERE system_id = ? AND ip_address = ?",
						         					ResultSet.TYPE_SCROLL_INSENSITIVE,
						         					ResultSet.CONCUR_READ_ONLY);
		
	      // Seven values in SystemTable column order.
	      systemInsert = AppSettings.con.prepareStatement ("INSERT INTO SystemTable VALUES(?,?, ?,?, ?, ?, ?)" ,
					         					ResultSet.TYPE_SCROLL_INSENSITIVE,
					         					ResultSet.CONCUR_READ_ONLY);
		
	      // Sets connection_type (1) and database_version (2) for san_wwn (3) and ip_address (4).
	      // There is no != guard, so matching rows are written on every execution.
	      systemUpdate = AppSettings.con.prepareStatement( "UPDATE SystemTable SET connection_type = ?, database_version = ? WHERE san_wwn = ? AND ip_address = ?",
 		    					ResultSet.TYPE_SCROLL_INSENSITIVE,
					         	ResultSet.CONCUR_READ_ONLY);
		
	      // Filters on san_wwn only, so a SAN's rows are removed for every ip_address at once.
	      systemDelete = AppSettings.con.prepareStatement("DELETE FROM SystemTable WHERE san_wwn = ?" ,
					         					ResultSet.TYPE_SCROLL_INSENSITIVE,
					         					ResultSet.CONCUR_READ_ONLY);
		
	      // Removes every SystemTable row but keeps the table. systemDrop removes the table
	      // itself; after that, every statement here that names SystemTable fails when executed
	      // until the table exists again.
	      systemDelAll = AppSettings.con.prepareStatement("DELETE FROM SystemTable",
	    		  									ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  									ResultSet.CONCUR_READ_ONLY);
	      
	      // Preparing a DROP only compiles it; the table is removed only when this field is
	      // executed.
	      systemDrop = AppSettings.con.prepareStatement("DROP TABLE SystemTable",
					         					ResultSet.TYPE_SCROLL_INSENSITIVE,
					         					ResultSet.CONCUR_READ_ONLY);
		
	      // ***** SesDevices  Initialization *********************************	
		
	      sesEnv = AppSettings.con.prepareStatement( "UPDATE SesDevices SET env_generation_code = ? WHERE env_generation_code != ? AND san_wwn = ? ",
						    			ResultSet.TYPE_SCROLL_INSENSITIVE,
					          			ResultSet.CONCUR_READ_ONLY);
		
	      // sesRaid, like sesEnv before it, binds the new code twice: parameter 1 is written,
	      // parameter 2 is compared with !=, and parameter 3 is san_wwn. With a stored
	      // raid_generation_code of 7, binding 7 gives an update count of 0 and binding 8 gives 1,
	      // so the count itself shows whether the code moved.
	      sesRaid = AppSettings.con.prepareStatement( "UPDATE SesDevices SET raid_generation_code = ? WHERE raid_generation_code != ? AND san_wwn = ?",
						   			ResultSet.TYPE_SCROLL_INSENSITIVE,
						   			ResultSet.CONCUR_READ_ONLY);
		
	      // Writes fc_database_change (1) for san_wwn (2) without a guard, so the value is
	      // rewritten even when unchanged.
	      sesFC = AppSettings.con.prepareStatement( "UPDATE SesDevices SET fc_database_change = ? WHERE san_wwn = ?",
					     			ResultSet.TYPE_SCROLL_INSENSITIVE,
					     			ResultSet.CONCUR_READ_ONLY);
	      
	      // Returns only ses_spec_version for one san_wwn; SesSpecUpdate writes the same column.
	      SesSpecQuery = AppSettings.con.prepareStatement( "SELECT ses_spec_version FROM SesDevices WHERE san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameter order is new version (1), san_wwn (2), then the same version again (3) for
	      // the != test. Here the comparison comes after the key, unlike sesEnv and sesRaid, where
	      // it comes before san_wwn.
	      SesSpecUpdate = AppSettings.con.prepareStatement( "UPDATE SesDevices SET ses_spec_version = ? WHERE san_wwn = ? AND ses_spec_version != ?",
 		    					ResultSet.TYPE_SCROLL_INSENSITIVE,
		       					ResultSet.CONCUR_READ_ONLY);


	      // Whole SesDevices rows for one san_wwn; the SQL is identical to ses1Query.
	      sesInfo = AppSettings.con.prepareStatement( "SELECT * FROM SesDevices WHERE san_wwn = ?",
	    		  								 ResultSet.TYPE_SCROLL_INSENSITIVE,
					        					 ResultSet.CONCUR_READ_ONLY);		
		
	      // ****** Systems Table initialization *************************************
	      sesQuery = AppSettings.con.prepareStatement( "SELECT * FROM SystemTable WHERE ip_address = ? ORDER BY system_id",
					      			ResultSet.TYPE_SCROLL_INSENSITIVE,
					      			ResultSet.CONCUR_READ_ONLY);
		
	      // max() over the address's rows always yields exactly one row. It holds the largest
	      // system_id, or SQL NULL when the address has no systems; ResultSet.getInt reads that
	      // NULL as 0, and wasNull() tells the two apart. Example: ids 1, 2 and 5 give
	      // max_system_id 5.
	      sesMaxId = AppSettings.con.prepareStatement("select max(system_id) AS max_system_id from SystemTable WHERE ip_address = ?",
		  										ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);		
        
	      // Same shape as systemInfo, but keyed by san_wwn (1) and ip_address (2).
	      sesSANQuery = AppSettings.con.prepareStatement( "SELECT * FROM SystemTable WHERE san_wwn = ? AND ip_address = ?",
							  ResultSet.TYPE_SCROLL_INSENSITIVE,
							  ResultSet.CONCUR_READ_ONLY);
		
	      // *****  SesDevices Table Initialiazation *************************************
	      ses1Query = AppSettings.con.prepareStatement("SELECT * FROM SesDevices WHERE san_wwn = ?",
			        						ResultSet.TYPE_SCROLL_INSENSITIVE,
			        						ResultSet.CONCUR_READ_ONLY);		
		
	      // Eleven values in SesDevices column order.
	      sesInsert 	= AppSettings.con.prepareStatement("INSERT INTO SesDevices VALUES (?, ?, ?, ?, ?,?,?,?,?,?,?)" ,
					         					ResultSet.TYPE_SCROLL_INSENSITIVE,
					         					ResultSet.CONCUR_READ_ONLY);
		
	      // Parameters hba_id, bus_id, target_id and lun_id (1-4), then san_wwn (5). There is no
	      // change guard.
	      sesUpdate 	= AppSettings.con.prepareStatement( "UPDATE SesDevices SET hba_id = ?, bus_id = ?, target_id = ?, lun_id = ? WHERE san_wwn = ?",
							       				ResultSet.TYPE_SCROLL_INSENSITIVE,
							       				ResultSet.CONCUR_READ_ONLY);
		
	      sesDelete	= AppSettings.con.prepareStatement("DELETE FROM SesDevices WHERE san_wwn = ?" ,
								        				ResultSet.TYPE_SCROLL_INSENSITIVE,
								        				ResultSet.CONCUR_READ_ONLY);

	      // Deletes every SesDevices row, whereas sesDelete removes only one SAN's rows.
	      sesDelAll = AppSettings.con.prepareStatement("DELETE FROM SesDevices",
	    		  ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  ResultSet.CONCUR_READ_ONLY);
	      
	      sesDrop = AppSettings.con.prepareStatement("DROP TABLE SesDevices",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
	      
	      // Sets uptodate (1) for san_wwn (2) unconditionally; setting and clearing the flag use
	      // this same statement with a different bound value.
	      sesUptoDate = AppSettings.con.prepareStatement( "UPDATE SesDevices SET uptodate = ? WHERE san_wwn = ?",
							      ResultSet.TYPE_SCROLL_INSENSITIVE,
							      ResultSet.CONCUR_READ_ONLY);
	      
	 
	      //****** Controller/Controllers Table Initialization ***************
	      ctrlFirmwareSelect =  AppSettings.con.prepareStatement("SELECT DISTINCT firmware FROM Controller WHERE san_wwn = ? ",
	    		                                           ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		                                           ResultSet.CONCUR_READ_ONLY);
	      
	      // Empties Controller for all SANs; ctrlDelSys clears one SAN and ctrlDelete clears one
	      // cluster within a SAN.
	      ctrlDelAll = AppSettings.con.prepareStatement("DELETE FROM Controller",
                                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                        ResultSet.CONCUR_READ_ONLY);	
	      
	      ctrlDrop = AppSettings.con.prepareStatement("DROP TABLE Controller",
                                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                        ResultSet.CONCUR_READ_ONLY);	      
	      
	      // Query the cluster ids and slots of a SAN
	      ctrlCluster	= AppSettings.con.prepareStatement( "SELECT controller_cluster_id, slot_id FROM Controller WHERE san_wwn = ?",
									      		ResultSet.TYPE_SCROLL_INSENSITIVE,
									      		ResultSet.CONCUR_READ_ONLY);
		
	      // Removes every row of one controller_cluster_id in the SAN, whatever its slot_id.
	      // ctrlConfigDelete, by contrast, also requires slot_id.
	      ctrlDelete	= AppSettings.con.prepareStatement("DELETE FROM Controller WHERE controller_cluster_id = ? AND san_wwn = ?" ,
	        				    			ResultSet.TYPE_SCROLL_INSENSITIVE,
	        				    			ResultSet.CONCUR_READ_ONLY);
		
	      // Whole Controller rows for controller_cluster_id (1) and san_wwn (2).
	      ctrlSelect = AppSettings.con.prepareStatement( "SELECT * FROM Controller WHERE (controller_cluster_id  = ? AND san_wwn = ?)",
	    		  										ResultSet.TYPE_SCROLL_INSENSITIVE,
									        ResultSet.CONCUR_READ_ONLY);
		
	      // Parameters: new controller_cluster_id (1), controller_unique_id (2), uptime_string
	      // (3), slot_id (4), uptime_string again (5), san_wwn (6). The row is located by slot,
	      // not by cluster id. Only uptime_string is compared, so a row whose uptime_string
	      // already equals parameter 5 is left alone even if its cluster or unique id differs.
	      ctrlUpdate = AppSettings.con.prepareStatement( "UPDATE Controller SET controller_cluster_id = ? , controller_unique_id = ?, uptime_string = ? WHERE slot_id = ? AND " +
	    		  "uptime_string != ? AND san_wwn = ?",
	    		  ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  ResultSet.CONCUR_READ_ONLY);
		
	      ctrlQuery = AppSettings.con.prepareStatement( "SELECT * FROM Controller WHERE san_wwn = ?",  
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);
	      
	      wwnQuery  = AppSettings.con.prepareStatement( "select controller_unique_id from Controller where controller_cluster_id = ? AND san_wwn = ?" , 
	                                 ResultSet.TYPE_SCROLL_INSENSITIVE,
                                     ResultSet.CONCUR_READ_ONLY);
	      
	      ctrlInfo = AppSettings.con.prepareStatement( "SELECT * FROM Controller WHERE controller_unique_id = ? " ,
				         ResultSet.TYPE_SCROLL_INSENSITIVE, 
				         ResultSet.CONCUR_READ_ONLY);
	      
	      // Clears every Controller row of one SAN.
	      ctrlDelSys = AppSettings.con.prepareStatement("DELETE FROM Controller WHERE san_wwn = ?",
	    		  ResultSet.TYPE_SCROLL_INSENSITIVE, 
	    		  ResultSet.CONCUR_READ_ONLY);

	      ctrlUniqueSelect = AppSettings.con.prepareStatement( "SELECT * FROM Controller WHERE controller_unique_id = ? AND san_wwn = ?",
	              ResultSet.TYPE_SCROLL_INSENSITIVE,
	              ResultSet.CONCUR_READ_ONLY);
	      
	      // Thirty-two values in Controller column order.
	      ctrlInsert = AppSettings.con.prepareStatement("INSERT INTO Controller VALUES " +
										 "(?, ?,?, ?, ?,?, ?,?, ?, ?,?, ?,?, ?, ?,?, ?,?, ?, ?,?, ?,?, ?, ?,?, ?,?, ?, ?,?,?)",
					         ResultSet.TYPE_SCROLL_INSENSITIVE,
					         ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: slot_id, state, firmware, cache_size, controller_type, enclosure_unique
	      // (1-6); san_wwn (7); controller_cluster_id (8) or controller_unique_id (9), either of
	      // which matches the row; then slot_id, state, firmware and enclosure_unique (10-13) for
	      // the guard. cache_size and controller_type are not compared, so a change to them alone
	      // updates nothing.
	      ctrlUpdate1 = AppSettings.con.prepareStatement("UPDATE Controller SET slot_id = ?, state = ?, firmware = ?, cache_size = ?, controller_type = ?, enclosure_unique = ?" +
				         " WHERE san_wwn = ? AND (controller_cluster_id = ? OR controller_unique_id = ?) AND (slot_id != ? OR state != ? OR firmware != ? OR enclosure_unique != ?)",
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);
 
	      // Reads controller_serial_number from ControllerConfiguration by slot_id (1) and san_wwn
	      // (2).
	      ctrlConfigWWNQuery = AppSettings.con.prepareStatement("SELECT controller_serial_number FROM ControllerConfiguration WHERE slot_id = ? AND san_wwn = ?",
	    		  ResultSet.TYPE_SCROLL_INSENSITIVE,
	              ResultSet.CONCUR_READ_ONLY);
	      
	    //****** ControllerConfiguration Table Initialization ***************	       
	      ctrlConfigFirmwareSelect =  AppSettings.con.prepareStatement("SELECT DISTINCT firmware_version FROM ControllerConfiguration WHERE san_wwn = ? ",
	    		                                           ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		                                           ResultSet.CONCUR_READ_ONLY);
	      
	    //******ControllerConfiguration Table initialization  ***********
	    
	      ctrlConfigDelSys = AppSettings.con.prepareStatement("DELETE FROM ControllerConfiguration WHERE san_wwn =?",
	    		                                              ResultSet.TYPE_SCROLL_INSENSITIVE,
						                          			  ResultSet.CONCUR_READ_ONLY);
	      
	    //******---------------------------------------------************

	      ctrlConfigInsert   = AppSettings.con.prepareStatement("INSERT INTO ControllerConfiguration VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
	                                      						ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                    					    ResultSet.CONCUR_READ_ONLY);
	      
		    // Returns controller_cluster_id itself, so the answer lies in whether a row exists:
		    // one row if the cluster is recorded for the SAN, none otherwise.
		    ctrlConfigQuery    = AppSettings.con.prepareStatement("SELECT controller_cluster_id FROM ControllerConfiguration WHERE controller_cluster_id = ? AND san_wwn =?",
				                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
				                                                    ResultSet.CONCUR_READ_ONLY);
		  
		    // Prepared without result-set arguments, so the driver defaults apply; this matters
		    // little for an UPDATE. Parameters: 24 new values (1-24) in SET order, san_wwn (25),
		    // controller_cluster_id (26), then the same 24 values again (27-50) in the same order
		    // for the != guard. The row is rewritten only if at least one of them differs.
		    ctrlConfigUpdate   = AppSettings.con.prepareStatement("UPDATE ControllerConfiguration SET " +
                                                                        "controller_serial_number = ?, slot_id = ?, this_board = ?, controller_hardware = ?, " +
                                												"bit32 = ? , bit64 = ? , board_version = ?, lattice_version = ?, number_per_wing = ?, channels_per_wing = ?,"+
                                												" model_name = ?, cpu_vendor = ?, cpu_type = ?, cpu_speed =? , cpu_memory_mb = ?, memory_per_wing = ?, raid_acceleration_type = ?,"+
                					                                                   " raid_acceleration_version = ?, raid_acceleration_name =?, firmware_version = ?, reboot_count = ?, product_code =?,"+
                					                                                   " oem_vendor_name = ?, oem_product_name = ?" +
                					                                                   
                					                                                   " WHERE san_wwn =? AND controller_cluster_id = ?" +
                        												" AND (controller_serial_number != ? OR slot_id !=? OR this_board !=? OR "+
                        					                                            "controller_hardware !=? OR bit32 !=? OR bit64 !=? OR board_version !=? OR " +
                        					                                            "lattice_version !=? OR number_per_wing != ? OR channels_per_wing !=? OR model_name !=? OR cpu_vendor !=? " +
                        						            							"OR cpu_type !=? OR cpu_speed !=? OR cpu_memory_mb !=? OR memory_per_wing != ? OR raid_acceleration_type !=? OR "+
						                                                        		"raid_acceleration_version !=? OR raid_acceleration_name !=? OR firmware_version !=? OR reboot_count !=? OR product_code !=? OR"+
						                                                        		" oem_vendor_name !=? OR oem_product_name !=?)");
		    
		      // The same pattern on the live columns: 11 new values (1-11: serial, slot_id, state,
		      // uptime, uptime_string, port_a, port_b, scsi_hdd, fault, ready, power), san_wwn
		      // (12), controller_cluster_id (13), then the 11 values again (14-24). It is also
		      // prepared with the driver's default result-set settings.
		      ctrlConfigAliveUpdate   = AppSettings.con.prepareStatement("UPDATE ControllerConfiguration SET " +
					                                                          "controller_serial_number = ?, slot_id = ?, state = ?, uptime =?, uptime_string = ?, " +
					                                                          "port_a = ?, port_b = ?, scsi_hdd = ? , fault = ? , ready = ? , power = ? " +
					                                                          "WHERE san_wwn =? AND controller_cluster_id = ?" +
					                                                          " AND (controller_serial_number != ? OR slot_id !=? OR state !=? OR uptime !=? OR uptime_string != ? OR port_a != ? OR port_b != ? OR scsi_hdd != ? OR fault != ? OR ready != ? OR power != ? )");
		    
		    // Lists controller_cluster_id and slot_id for every configured controller in the SAN.
		    ctrlConfigSelect = AppSettings.con.prepareStatement("SELECT controller_cluster_id, slot_id FROM ControllerConfiguration WHERE san_wwn = ?",
		    		                                       ResultSet.TYPE_SCROLL_INSENSITIVE,
					                                       ResultSet.CONCUR_READ_ONLY);
		    
		    // Deletes one configuration row, located by controller_cluster_id (1), san_wwn (2) and
		    // slot_id (3).
		    ctrlConfigDelete	= AppSettings.con.prepareStatement("DELETE FROM ControllerConfiguration WHERE controller_cluster_id = ? AND san_wwn = ? AND slot_id = ?",
                  					                      ResultSet.TYPE_SCROLL_INSENSITIVE,
                  					                      ResultSet.CONCUR_READ_ONLY);
		    
		    
	      //****** RaidProfile table initialization ************************
	      profInsert = AppSettings.con.prepareStatement("INSERT INTO RaidProfile VALUES (?,?,?,?,?,?,?,?,?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);
		  
	      profDelSys = 	AppSettings.con.prepareStatement("DELETE FROM RaidProfile WHERE san_wwn = ?",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
	      
	      profSelect = AppSettings.con.prepareStatement("SELECT * FROM RaidProfile WHERE san_wwn = ?" ,
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);

	      // Removes one profile by profile_code (1) and san_wwn (2).
	      profDelete = AppSettings.con.prepareStatement("DELETE FROM RaidProfile WHERE profile_code = ? AND san_wwn = ?" ,
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);

	      
	      profQuery = AppSettings.con.prepareStatement( "SELECT * FROM RaidProfile WHERE (profile_code = ? AND san_wwn = ?)" ,
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);	      
		
	      // Parameters: 35 new values (1-35) in SET order, profile_code (36), san_wwn (37), then
	      // 28 guard values (38-65). The guard omits minor_class, hl_state_code, rebuild_progress,
	      // num_parts, num_spares, preferred_port_slot and alternate_port_slot, so its positions
	      // do not line up with SET. Guard values must be bound in the guard's own order, e.g. 38
	      // raid_unique, 39 size_in_blocks, 40 allowRaid0.
	      profUpdate 	= AppSettings.con.prepareStatement( "UPDATE RaidProfile SET raid_unique = ?, size_in_blocks = ?, allowRaid0 = ?, allowRaid1 = ?, allowRaid3 = ?, allowRaid5 = ?, allowRaid6 = ?, minor_class = ?, num_cols = ?, stripe_unit_size = ?, cache_write_back = ?, cache_write_back_mirroring = ?, cache_read_ahead = ?, disk_cache = ?, read_cache = ?, dual_port_hint = ?, odd_even_disks =  ?, partial_disks =  ?, global_sparing = ?, auto_rebuild = ?, mirror_point = ?, percent_read = ?, percent_sequential = ?, hl_state_code = ?, rebuild_progress = ?, num_parts = ?, num_spares = ?, preferred_port_slot = ?, alternate_port_slot = ?, slow_cmd_threshold = ?, slow_disk_threshold = ?, policy_table = ?, friendly_name = ?, owners = ?, read_ahead_value = ? " +
						        " WHERE profile_code = ?  AND san_wwn = ? AND ( raid_unique != ? OR size_in_blocks != ? OR allowRaid0 != ? OR allowRaid1 != ? OR allowRaid3 != ? OR allowRaid5 != ? OR allowRaid6 != ? OR " +
						        		"num_cols != ? OR stripe_unit_size != ? OR cache_write_back != ? OR cache_write_back_mirroring != ? OR " +
						        		"cache_read_ahead != ? OR disk_cache != ? OR read_cache!= ? OR dual_port_hint != ? OR odd_even_disks != ? OR partial_disks != ? OR global_sparing != ? OR " +
						        		"auto_rebuild != ? OR mirror_point != ? OR percent_read != ? OR percent_sequential != ? OR slow_cmd_threshold != ? OR slow_disk_threshold != ? OR " +
						        		"policy_table != ? OR friendly_name != ? OR owners != ? OR read_ahead_value != ? " +
						        		")",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);	      
		      
	      // ProfDelAll and ProfDrop are static and act on RaidProfile as a whole, across all SANs.
	      ProfDelAll = AppSettings.con.prepareStatement("DELETE FROM RaidProfile",
	    		  										ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  										ResultSet.CONCUR_READ_ONLY);
	      
	      ProfDrop = AppSettings.con.prepareStatement("DROP TABLE RaidProfile",
					        ResultSet.TYPE_SCROLL_INSENSITIVE,
					        ResultSet.CONCUR_READ_ONLY);


              
	  // *** ALertNotification Table Initialization **************3******

	      alertSelect = AppSettings.con.prepareStatement("SELECT * from AlertNotificationTable where system_id = 0",
	                                ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                ResultSet.CONCUR_READ_ONLY);		
		
	      // A parameterless insert of the fixed system_id 0 row that alertSelect reads. Nothing in
	      // the SQL prevents a second identical row, so running it while alertSelect already
	      // returns a row can duplicate it unless a table constraint rejects that.
	      alertInsert	= AppSettings.con.prepareStatement("INSERT INTO AlertNotificationTable VALUES( 0, 'false', '', '', '', 'false', 'false', 'false', '')" ,
					         				ResultSet.TYPE_SCROLL_INSENSITIVE,
					         				ResultSet.CONCUR_READ_ONLY);


	   
	// ******* Gengen Table Initialization***********************************
		
	      genDelSys 	= AppSettings.con.prepareStatement("DELETE FROM GenerationCode WHERE san_wwn = ?" , 
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);
				
	      genSelect	= AppSettings.con.prepareStatement( "SELECT * FROM GenerationCode WHERE san_wwn = ?",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY); 
		
	      genDelete	= AppSettings.con.prepareStatement("DELETE FROM GenerationCode WHERE page_number = ? AND san_wwn = ?",
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);
		
	      // Four values in GenerationCode column order.
	      genInsert 	= AppSettings.con.prepareStatement("INSERT INTO GenerationCode VALUES (?,?,?,?)",
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);
                 
	      // Parameters: new generation_code (1), page_number (2), the same code again (3) for the
	      // != guard, san_wwn (4). With a stored code of 12 for page 2, binding 12 updates
	      // nothing, while 13 updates that one page.
	      genUpdate 	= AppSettings.con.prepareStatement( "UPDATE GenerationCode SET generation_code = ?  WHERE page_number = ?  AND generation_code != ? AND san_wwn = ?",
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);		
		
	      genSelectPage 	= AppSettings.con.prepareStatement("SELECT * FROM GenerationCode WHERE page_number = ? AND san_wwn = ?",
							        ResultSet.TYPE_SCROLL_INSENSITIVE,
							        ResultSet.CONCUR_READ_ONLY);

	      genDelAll   = AppSettings.con.prepareStatement("DELETE FROM GenerationCode",
	    		  								     ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  								     ResultSet.CONCUR_READ_ONLY);
	      
	      genDrop = AppSettings.con.prepareStatement("DROP TABLE GenerationCode",
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);

	      
	// *********** RaidTable Initialization ********************************	   
	      raidUpdate1 	= AppSettings.con.prepareStatement("UPDATE RaidTable SET profile_string = ? WHERE profile_code = ? AND san_wwn = ?",
						         ResultSet.TYPE_SCROLL_INSENSITIVE,
						         ResultSet.CONCUR_READ_ONLY);
	      
	      raidDelSys 	= AppSettings.con.prepareStatement("DELETE FROM RaidTable WHERE san_wwn = ?" , 
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);

	      // Whole RaidTable rows of one SAN; there is no ORDER BY, so row order is whatever the
	      // database returns.
	      raidQuery 	= AppSettings.con.prepareStatement("SELECT * FROM RaidTable WHERE san_wwn = ? ", 
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
		
	      // Removes one array by raid_unique (1) and san_wwn (2).
	      raidDelete	= AppSettings.con.prepareStatement("DELETE FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?" , 
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);

	      // Parameters: 36 new values (1-36) in SET order, raid_unique (37), san_wwn (38), then 23
	      // guard values (39-61) in the guard's own order, starting cache_write_back,
	      // cache_write_back_mirroring, cache_read_ahead. Columns such as preferred_slot,
	      // num_parts, profile_string, stripe_unit_size, num_rows, num_cols, major_class and
	      // minor_class are set but not compared, so a change to them alone updates nothing.
	      raidUpdate 	= AppSettings.con.prepareStatement( "UPDATE RaidTable SET friendly_name = ?, display_label = ?, preferred_slot = ?, preferred_port = ?, alternate_slot = ?, alternate_port = ?, num_spares = ?, num_parts = ?, profile_code = ?, profile_string = ?, cache_write_back = ?, cache_write_back_mirroring = ?, cache_read_ahead = ?, disk_cache = ?, read_cache = ?, dual_port = ?, partial_disks = ?, global_sparing = ?, auto_rebuild = ?, mirror_point = ?, stripe_unit_size = ?, num_rows =?, num_cols = ?, major_class = ?, minor_class = ?, size_in_blocks = ?, slow_cmd_threshold = ?, slow_disk_threshold = ?, policy_table = ? , Owners = ? , hidden = ? , background_verify = ? , rebuild_backoff = ?, read_ahead_value = ?, maid_level = ?, inactivity_timeout = ? "+
				        	 "WHERE raid_unique = ?  AND san_wwn = ? AND " +
				        	 
				        	 "(cache_write_back != ? OR cache_write_back_mirroring != ? OR cache_read_ahead != ? OR " +
				        	  "disk_cache != ? OR read_cache != ? OR dual_port != ? OR auto_rebuild != ? OR " +
				        	  "profile_code != ? OR size_in_blocks != ? OR slow_cmd_threshold != ? OR slow_disk_threshold != ? " +
				        	  "OR policy_table != ? OR Owners != ? OR friendly_name != ? OR display_label != ? OR hidden != ? OR background_verify != ? " +
				        	  "OR rebuild_backoff != ? OR num_spares != ? OR global_sparing != ? OR read_ahead_value != ? OR maid_level != ? OR inactivity_timeout != ? )",

				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);

	      // Matches raid_unique without san_wwn, so a raid_unique recorded under several SANs
	      // returns one row for each.
	      raidSelect 		= AppSettings.con.prepareStatement( "SELECT raid_unique FROM RaidTable WHERE raid_unique = ?",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
		
	      raidInsert 		= AppSettings.con.prepareStatement("INSERT INTO RaidTable VALUES (?,?,?,?, ?,?, ?,?,?, ?, ?,?,?, ?,?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?,?, ?,?,?,?,?,?,?)",
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);

	      // Finds the raid_unique values whose display_label equals the bound label (1) in one SAN
	      // (2); more than one row means the label is shared.
	      raidNameSelect 	= AppSettings.con.prepareStatement( "SELECT raid_unique FROM RaidTable WHERE display_label = ? AND san_wwn = ?",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY); 
	      
	      // Copies each row's own raid_unique into display_label for rows with the bound
	      // friendly_name (1) in the SAN (2). No value is bound for the label itself.
	      raidNameUpdate = AppSettings.con.prepareStatement("UPDATE RaidTable SET display_label = raid_unique WHERE friendly_name = ? AND san_wwn = ?",
		  							ResultSet.TYPE_SCROLL_INSENSITIVE,
		  							ResultSet.CONCUR_READ_ONLY);

	      raidState = AppSettings.con.prepareStatement("SELECT hl_state_code, display_label, num_parts FROM RaidTable WHERE raid_unique = ? AND san_wwn = ? ", 
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: hl_state_name (1), rebuild_progress (2), update_value (3), hl_state_code
	      // (4), raid_unique (5), san_wwn (6), then the guard in a different order:
	      // rebuild_progress (7), update_value (8), hl_state_code (9), hl_state_name (10). Binding
	      // the guard in SET order would compare the name against the progress value and rewrite
	      // rows that have not changed.
	      raidStateUpdate		= AppSettings.con.prepareStatement("UPDATE RaidTable SET hl_state_name = ?, rebuild_progress = ? , update_value = ?, hl_state_code = ? "
	      		+ "WHERE raid_unique = ? AND  san_wwn = ? AND (rebuild_progress != ? OR update_value != ? OR hl_state_code != ? OR hl_state_name != ? )",
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);
	      
	      raidDelAll = AppSettings.con.prepareStatement("DELETE FROM RaidTable",
	    		  						        ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  						        ResultSet.CONCUR_READ_ONLY);
	      
	      raidDrop = AppSettings.con.prepareStatement("DROP TABLE RaidTable ",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
	      
	// ********* MapDesc Table Initialization *******************************
	      mapDelSys 	= AppSettings.con.prepareStatement("DELETE FROM MappingDescriptor WHERE san_wwn = ?" , 
				          ResultSet.TYPE_SCROLL_INSENSITIVE,
				          ResultSet.CONCUR_READ_ONLY);

	      mapDelete	= AppSettings.con.prepareStatement("DELETE FROM MappingDescriptor WHERE init_unique_id = ? AND san_wwn = ?" , 
				          ResultSet.TYPE_SCROLL_INSENSITIVE,
				          ResultSet.CONCUR_READ_ONLY);
		
	      // Six values in MappingDescriptor column order.
	      mapInsert 	= AppSettings.con.prepareStatement("INSERT INTO MappingDescriptor VALUES (?,?,?, ?,?, ?)",
	    		  		  						ResultSet.TYPE_SCROLL_INSENSITIVE,
				          						ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters lun_index (1), init_unique_id (2), san_wwn (3).
	      mapSelect	= AppSettings.con.prepareStatement("SELECT * FROM MappingDescriptor WHERE lun_index = ? AND init_unique_id = ? AND san_wwn = ? ",
                     ResultSet.TYPE_SCROLL_INSENSITIVE,
                     ResultSet.CONCUR_READ_ONLY);

	      
	      // Parameters: access_rights (1), raid_unique (2), init_unique_id (3), san_wwn (4),
	      // lun_index (5), then access_rights (6) and raid_unique (7) again for the guard.
	      mapUpdate 	= AppSettings.con.prepareStatement("update MappingDescriptor set access_rights = ?, raid_unique = ? where init_unique_id = ?  AND san_wwn = ? and lun_index = ? AND " +
				         "(access_rights !=  ? OR raid_unique != ?)",
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);		
	      
	      mapDelAll = AppSettings.con.prepareStatement("DELETE FROM MappingDescriptor",
	    		  						       ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  						       ResultSet.CONCUR_READ_ONLY);
	      
	      mapDrop = AppSettings.con.prepareStatement("DROP TABLE MappingDescriptor",
				       ResultSet.TYPE_SCROLL_INSENSITIVE,
				       ResultSet.CONCUR_READ_ONLY);
      
	      	
		
	// ******* LunMapping Table Initialization ******************************
	      lun_del_sys 	= AppSettings.con.prepareStatement("DELETE FROM LunMapping WHERE san_wwn = ? ", 
				          ResultSet.TYPE_SCROLL_INSENSITIVE,
				          ResultSet.CONCUR_READ_ONLY);
	      
	      // Returns only init_unique_id, one row per LunMapping row of the SAN; the full row for
	      // an id comes from lunSelect.
	      lunQuery = AppSettings.con.prepareStatement("SELECT init_unique_id FROM LunMapping WHERE san_wwn = ?" ,
                   ResultSet.TYPE_SCROLL_INSENSITIVE,
                   ResultSet.CONCUR_READ_ONLY);
	      
	      // Deletes an initiator's rows only where user_entry equals the bound value. Parameters
	      // are init_unique_id (1), user_entry (2), san_wwn (3).
	      lunDelete 	= AppSettings.con.prepareStatement("DELETE FROM LunMapping WHERE init_unique_id = ? AND user_entry = ? AND san_wwn = ?" , 
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);
		
	      // Seven bound values fill columns 1-5, 7 and 8. Column 6 is always the literal 'false',
	      // so parameter 6 goes to column 7 and parameter 7 to column 8.
	      lunInsert 	= AppSettings.con.prepareStatement("INSERT INTO LunMapping VALUES (?,?,?, ?,?, 'false', ?, ?)",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: flags (1), num_luns (2), init_unique_id (3), san_wwn (4), then flags (5),
	      // num_luns (6) and user_entry (7) for the guard. user_entry is compared but never set. A
	      // row whose user_entry differs from parameter 7 is therefore rewritten even when flags
	      // and num_luns already match, and it keeps its user_entry.
	      lunUpdate 	= AppSettings.con.prepareStatement("UPDATE LunMapping SET  flags = ?, num_luns = ? WHERE init_unique_id = ?  AND san_wwn = ? AND " +
	    		                                         "(flags != ? OR num_luns != ? OR user_entry != ?)" ,
				          ResultSet.TYPE_SCROLL_INSENSITIVE,
				          ResultSet.CONCUR_READ_ONLY);		
	      
	      // Parameters: new initiator_status (1), init_unique_id (2), the same status again (3)
	      // for the != test, san_wwn (4). The update count is 0 when the stored status is already
	      // current.
	      lunLoginUpdatesesspec = AppSettings.con.prepareStatement("UPDATE LunMapping SET initiator_status = ? " +
                         									"WHERE init_unique_id = ? AND initiator_status != ? AND san_wwn = ?",
                							ResultSet.TYPE_SCROLL_INSENSITIVE,
					                        ResultSet.CONCUR_READ_ONLY);
	      
	      updatelunloginUpdate = AppSettings.con.prepareStatement("UPDATE LunMapping SET initiator_status = ? " +
                     "WHERE init_unique_id = ? AND initiator_status != ? AND san_wwn = ? ",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
		
	      lun_del_all    = AppSettings.con.prepareStatement("DELETE FROM LunMapping",
	    		  							 ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  							 ResultSet.CONCUR_READ_ONLY);
	      
	      lunDrop = AppSettings.con.prepareStatement("DROP TABLE LunMapping",
				       ResultSet.TYPE_SCROLL_INSENSITIVE,
				       ResultSet.CONCUR_READ_ONLY);
	      
	      // Whole LunMapping rows for one init_unique_id (1) in one SAN (2).
	      lunSelect 	=AppSettings.con.prepareStatement("SELECT * FROM LunMapping WHERE (init_unique_id = ? AND san_wwn = ?)" ,
				       ResultSet.TYPE_SCROLL_INSENSITIVE, 
				       ResultSet.CONCUR_READ_ONLY);


	      
	// **** LicenceDescriptor Initialization ******************************	   
	      lic_del_sys 	= AppSettings.con.prepareStatement("DELETE FROM LicenceDescriptor WHERE san_wwn = ? ", 
				          ResultSet.TYPE_SCROLL_INSENSITIVE,
				          ResultSet.CONCUR_READ_ONLY);
	      
	      licenceQuery = AppSettings.con.prepareStatement("SELECT * FROM LicenceDescriptor WHERE san_wwn = ?" ,
		  			                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
		  			                                  ResultSet.CONCUR_READ_ONLY);
		
	      // Parameters product_unique_id (1), system_wwn (2), san_wwn (3).
	      licenceDelete 	= AppSettings.con.prepareStatement("DELETE FROM LicenceDescriptor WHERE product_unique_id = ? AND system_wwn = ?  AND san_wwn = ?" , 
				          ResultSet.TYPE_SCROLL_INSENSITIVE,
				          ResultSet.CONCUR_READ_ONLY);
		
	      licenceSelect	= AppSettings.con.prepareStatement("SELECT * FROM LicenceDescriptor WHERE product_unique_id = ? AND system_wwn = ? AND san_wwn = ?",
					       ResultSet.TYPE_SCROLL_INSENSITIVE,
					       ResultSet.CONCUR_READ_ONLY);
		
	      // Nine bound values. Column 9 is the literal 'false', so parameter 9 fills column 10.
	      licenceInsert 	= AppSettings.con.prepareStatement("INSERT INTO LicenceDescriptor VALUES (?,?,?,?,?,?,?, ?, 'false', ?)",
					          ResultSet.TYPE_SCROLL_INSENSITIVE,
					          ResultSet.CONCUR_READ_ONLY);
	      
	      // There is no change guard. Parameters 1-5 are the new product_type, product_unique_id,
	      // system_wwn, licence_count and flags. Parameters 6-8 locate the row by its old
	      // product_unique_id, system_wwn and san_wwn, so the key columns themselves change when
	      // 2-3 are bound to values different from 6-7.
	      licenceUpdate 	= AppSettings.con.prepareStatement("UPDATE LicenceDescriptor SET product_type = ?, product_unique_id = ?, system_wwn = ?, licence_count = ?, flags = ?  WHERE product_unique_id = ?  AND system_wwn = ? AND san_wwn = ?",
					          ResultSet.TYPE_SCROLL_INSENSITIVE,
					          ResultSet.CONCUR_READ_ONLY);
		
	// *******LoginService Table Initialization **********************************	
	      login_del_sys = AppSettings.con.prepareStatement("DELETE FROM Login WHERE san_wwn = ?", 
				          ResultSet.TYPE_SCROLL_INSENSITIVE,
				          ResultSet.CONCUR_READ_ONLY);
		
	      loginSelect 	= AppSettings.con.prepareStatement("SELECT * FROM Login WHERE san_wwn = ?",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);

	      // Parameters: device_port_name (1), channel_id (2), slot_id (3), controller_cluster_id
	      // (4), san_wwn (5). user_entry is fixed to 'false' in the SQL rather than bound.
	      loginDelete 	= AppSettings.con.prepareStatement("DELETE FROM Login WHERE device_port_name = ? AND channel_id = ? AND slot_id = ? AND user_entry = 'false' AND controller_cluster_id =  ? AND san_wwn = ?" , 
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);

	      loginQuery 	= AppSettings.con.prepareStatement("SELECT * FROM Login WHERE (device_port_name = ? AND channel_id = ? AND slot_id = ? AND controller_cluster_id = ? AND san_wwn = ?)",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);

	      // Eleven bound values sit around two literals. Columns 1-7 take parameters 1-7, column 8
	      // is 'false', column 9 takes parameter 8, column 10 is a literal empty string, and
	      // columns 11-13 take parameters 9-11.
	      loginInsert 	= AppSettings.con.prepareStatement("INSERT INTO Login VALUES (?, ?, ?, ?,?,?,?, 'false',?,'',?, ?,?)",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
	      
	      // There is no change guard. Parameters: login_status, device_type, port_type,
	      // channel_id, port_id, device_node_name and slot_id (1-7), then device_port_name (8),
	      // controller_cluster_id (9), channel_id (10), san_wwn (11), slot_id (12). channel_id and
	      // slot_id appear both as new values and as keys.
	      loginUpdate 	= AppSettings.con.prepareStatement("UPDATE Login SET login_status = ?, device_type = ?, port_type = ?, channel_id = ?, port_id = ?, device_node_name = ?, slot_id = ? " +
							        "WHERE device_port_name = ? AND controller_cluster_id =  ? AND channel_id = ?  AND san_wwn = ?  AND slot_id = ?  ",
				         ResultSet.TYPE_SCROLL_INSENSITIVE,
				         ResultSet.CONCUR_READ_ONLY);
	      
	      login_del_all = AppSettings.con.prepareStatement("DELETE FROM Login",
	    		  							    ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  							    ResultSet.CONCUR_READ_ONLY);
	      
	      loginDrop = AppSettings.con.prepareStatement("DROP TABLE Login",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);


	      
	// ************* Fibre Channel Table Declaration ******************************
	      fibrechannelDupQuery	=		AppSettings.con.prepareStatement("SELECT DISTINCT port_name FROM FibreChannelDescriptor WHERE san_wwn = ?", 
	    		  										ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                	ResultSet.CONCUR_READ_ONLY);  
	      // Clears a SAN's fibre channel rows; fibrechannelDelete removes a single board_id and
	      // port_id pair instead.
	      fibrechannel_del_sys	=		AppSettings.con.prepareStatement("DELETE FROM FibreChannelDescriptor WHERE san_wwn = ? ", 
					        				ResultSet.TYPE_SCROLL_INSENSITIVE,
					        				ResultSet.CONCUR_READ_ONLY);
		
		
	      fibrechannelSelect	=		AppSettings.con.prepareStatement("SELECT * FROM FibreChannelDescriptor WHERE san_wwn = ?", 
	        				        ResultSet.TYPE_SCROLL_INSENSITIVE,
	        				        ResultSet.CONCUR_READ_ONLY);
		
	      // Parameters board_id (1), port_id (2), san_wwn (3).
	      fibrechannelDelete	        = AppSettings.con.prepareStatement("DELETE FROM FibreChannelDescriptor WHERE board_id = ? AND port_id = ? AND san_wwn = ?", 
					        ResultSet.TYPE_SCROLL_INSENSITIVE,
					        ResultSet.CONCUR_READ_ONLY);
	      
	      fibrechannelQuery	=		AppSettings.con.prepareStatement("SELECT * FROM FibreChannelDescriptor WHERE (board_id = ? and port_id = ? AND san_wwn = ? )", 
					        ResultSet.TYPE_SCROLL_INSENSITIVE,
					        ResultSet.CONCUR_READ_ONLY);
		
	      fibrechannelInsert	        =		AppSettings.con.prepareStatement("INSERT INTO FibreChannelDescriptor VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ? , ?)", 
					        				ResultSet.TYPE_SCROLL_INSENSITIVE,
					        				ResultSet.CONCUR_READ_ONLY);
		
	      // Returns the stored port_state of one port. Read before fibrechannelUpdate runs, it
	      // still holds the previous state, because that update changes port_state together with
	      // the counters.
	      oldfibrechannelState	        = AppSettings.con.prepareStatement("select port_state from FibreChannelDescriptor where board_id = ? and port_id = ? AND san_wwn = ?", 
					   				ResultSet.TYPE_SCROLL_INSENSITIVE,
					   				ResultSet.CONCUR_READ_ONLY);
		
	      // Parameters: 24 new values (1-24) in SET order, board_id (25), san_wwn (26), port_id
	      // (27), then 23 guard values (28-50). The guard starts link_down_count 28,
	      // actual_address 29, link_up_count 30, abort_count 31, controller_cluster_id 32, then
	      // follows SET order from port_connect onward. board_id is set but not compared.
	      fibrechannelUpdate	     =AppSettings.con.prepareStatement("UPDATE FibreChannelDescriptor SET " +
	              						"controller_cluster_id = ?, actual_address = ?, link_down_count = ?, link_up_count = ?, abort_count = ?, board_id = ?,  " +
	              						"port_connect = ?, port_type = ?, hard_address = ?, timeout_count = ?, bad_crc = ?, link_fail_count = ?, bad_rx_chars = ?, " +
	              						"lost_signal_count = ?, node_name = ?, actual_frame_size = ?, requested_frame_size = ?, port_state =?, port_speed = ?, port_name = ? , " +
	              						"requested_link_speed = ? , requested_topology = ?, link_degraded = ?, port_count = ? " +
	                              						"WHERE board_id = ?  AND san_wwn = ? AND port_id = ? AND " +
	                              						"(link_down_count != ? OR actual_address != ? OR link_up_count != ? OR abort_count != ? OR controller_cluster_id != ? OR " +
	              										"port_connect != ? OR port_type != ? OR hard_address != ? OR timeout_count != ? OR bad_crc != ? OR " +
	              										"link_fail_count != ? OR bad_rx_chars != ? OR lost_signal_count != ? OR node_name != ? OR " +
	              										"actual_frame_size != ? OR requested_frame_size != ? OR port_state != ? OR port_speed != ? OR " +
	              										"port_name != ? OR requested_link_speed != ? OR requested_topology != ? OR link_degraded != ? OR port_count != ?)", 
					       ResultSet.TYPE_SCROLL_INSENSITIVE,
					       ResultSet.CONCUR_READ_ONLY);
		
	      // Returns one row whose max_port_id is the highest port_id in the SAN. When the SAN has
	      // no fibre channel rows the value is SQL NULL, which getInt reads as 0.
	      fibrechannelMaxSelect	=		AppSettings.con.prepareStatement("SELECT max(port_id) AS max_port_id FROM FibreChannelDescriptor WHERE san_wwn = ?",
				        					ResultSet.TYPE_SCROLL_INSENSITIVE,
				        					ResultSet.CONCUR_READ_ONLY);
	      fibrechannel_del_all = AppSettings.con.prepareStatement("DELETE FROM FibreChannelDescriptor",
	    		  									       ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  									       ResultSet.CONCUR_READ_ONLY);
	      
	      fibrechannelDrop = AppSettings.con.prepareStatement("DROP TABLE FibreChannelDescriptor",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
	      
	      
	    // ************* Generic Channel Table Declaration ******************************
	      genericchannel_del_sys	=		AppSettings.con.prepareStatement("DELETE FROM GenericChannelDescriptor WHERE san_wwn = ? ", 
					        				ResultSet.TYPE_SCROLL_INSENSITIVE,
					        				ResultSet.CONCUR_READ_ONLY);
		
		
	      genericchannelSelect	=		AppSettings.con.prepareStatement("SELECT * FROM GenericChannelDescriptor WHERE san_wwn = ?", 
	        				        ResultSet.TYPE_SCROLL_INSENSITIVE,
	        				        ResultSet.CONCUR_READ_ONLY);
		
	      // Parameters board_id (1), channel_id (2), san_wwn (3).
	      genericchannelDelete	        = AppSettings.con.prepareStatement("DELETE FROM GenericChannelDescriptor WHERE board_id = ? AND channel_id = ? AND san_wwn = ?", 
					        ResultSet.TYPE_SCROLL_INSENSITIVE,
					        ResultSet.CONCUR_READ_ONLY);
	      
	      genericchannelQuery	=		AppSettings.con.prepareStatement("SELECT * FROM GenericChannelDescriptor WHERE (board_id = ? and channel_id = ? AND san_wwn = ? )", 
					        ResultSet.TYPE_SCROLL_INSENSITIVE,
					        ResultSet.CONCUR_READ_ONLY);
		
	      // Six values in GenericChannelDescriptor column order; this class prepares no UPDATE for
	      // that table.
	      genericchannelInsert	        =		AppSettings.con.prepareStatement("INSERT INTO GenericChannelDescriptor VALUES (?,?,?,?,?,?)", 
					        				ResultSet.TYPE_SCROLL_INSENSITIVE,
					        				ResultSet.CONCUR_READ_ONLY);
		
	      
	      genericchannel_del_all = AppSettings.con.prepareStatement("DELETE FROM GenericChannelDescriptor",
	    		  										 ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  										 ResultSet.CONCUR_READ_ONLY);
	      
	      genericchannelDrop = AppSettings.con.prepareStatement("DROP TABLE GenericChannelDescriptor",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
	      
	      
	    // ************* SCSI Channel Table Declaration ******************************	      
	      scsichannel_del_sys	=		AppSettings.con.prepareStatement("DELETE FROM SCSIChannelDescriptor WHERE san_wwn = ? ", 
					      					ResultSet.TYPE_SCROLL_INSENSITIVE,
					      					ResultSet.CONCUR_READ_ONLY);
		
	      scsichannelSelect	=		AppSettings.con.prepareStatement("SELECT * FROM SCSIChannelDescriptor WHERE san_wwn = ?", 
	        				      		ResultSet.TYPE_SCROLL_INSENSITIVE,
	        				      		ResultSet.CONCUR_READ_ONLY);
		
	      // Parameters board_id (1), channel_id (2), san_wwn (3), the same key as
	      // genericchannelDelete.
	      scsichannelDelete	        = AppSettings.con.prepareStatement("DELETE FROM SCSIChannelDescriptor WHERE board_id = ? AND channel_id = ? AND san_wwn = ?", 
					      					ResultSet.TYPE_SCROLL_INSENSITIVE,
					      					ResultSet.CONCUR_READ_ONLY);
	      
	      scsichannelQuery	=		AppSettings.con.prepareStatement("SELECT * FROM SCSIChannelDescriptor WHERE (board_id = ? and channel_id = ? AND san_wwn = ? )", 
					      					ResultSet.TYPE_SCROLL_INSENSITIVE,
					      					ResultSet.CONCUR_READ_ONLY);
		
	      scsichannelInsert	        =		AppSettings.con.prepareStatement("INSERT INTO SCSIChannelDescriptor VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
					      					ResultSet.TYPE_SCROLL_INSENSITIVE,
					      					ResultSet.CONCUR_READ_ONLY);
		
	      // Returns the stored link_state of one channel by board_id (1), channel_id (2), san_wwn
	      // (3).
	      oldscsichannelState	        = AppSettings.con.prepareStatement("select link_state from SCSIChannelDescriptor where board_id = ? and channel_id = ? AND san_wwn = ?", 
					   						ResultSet.TYPE_SCROLL_INSENSITIVE,
					   						ResultSet.CONCUR_READ_ONLY);
		
	      // Parameters: 10 new values (1-10, initiator_target_select through scsiMap), board_id
	      // (11), san_wwn (12), channel_id (13), then the same 10 values (14-23) in SET order for
	      // the guard.
	      scsichannelUpdate	     =AppSettings.con.prepareStatement("UPDATE SCSIChannelDescriptor SET " +
	              								"initiator_target_select = ?, initiator_target_string = ?, link_speed = ?,  " +
	                              				"link_state = ?, link_state_string = ?, controller_type = ?, firmware_revision = ?, " + 
	                              				"scsi_id = ?, req_channel_speed = ?, scsiMap = ? WHERE board_id = ?  AND san_wwn = ? AND channel_id = ? AND " +
	                              				"(initiator_target_select != ? OR initiator_target_string != ? " +
	                              				"OR link_speed != ? OR  link_state != ? OR link_state_string != ? OR controller_type != ? " +
	                              				"OR firmware_revision != ? OR scsi_id != ? OR req_channel_speed != ? OR scsiMap != ?)", 
					      					ResultSet.TYPE_SCROLL_INSENSITIVE,
					      					ResultSet.CONCUR_READ_ONLY);
	      
	      scsichannel_del_all = AppSettings.con.prepareStatement("DELETE FROM SCSIChannelDescriptor",
	    		  										ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  										ResultSet.CONCUR_READ_ONLY);
	      
	      scsichannelDrop = AppSettings.con.prepareStatement("DROP TABLE SCSIChannelDescriptor",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
	      
	      // Four values in SCSIMap column order.
	      scsiMapInsert=AppSettings.con.prepareStatement("INSERT INTO SCSIMap VALUES (?,?,?,?)", 
		      					ResultSet.TYPE_SCROLL_INSENSITIVE,
		      					ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: new port_a (1), scsi_id (2), the same port_a again (3) for the != test,
	      // san_wwn (4). scsiMapUpdatePortB below is identical for port_b.
	      scsiMapUpdatePortA= AppSettings.con.prepareStatement("UPDATE SCSIMap SET port_a = ? WHERE scsi_id = ? AND port_a != ? AND san_wwn = ?",
	    		  ResultSet.TYPE_SCROLL_INSENSITIVE,
			      ResultSet.CONCUR_READ_ONLY);
		      
	      scsiMapUpdatePortB= AppSettings.con.prepareStatement("UPDATE SCSIMap SET port_b = ? WHERE scsi_id = ? AND port_b != ? AND san_wwn = ?",
	    		  											ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  											ResultSet.CONCUR_READ_ONLY);

	  // *********** Disk Error Table ******************************************
	      disk_eror_del_sys	=		AppSettings.con.prepareStatement("DELETE FROM disk_error WHERE san_wwn = ? ", 
	      											ResultSet.TYPE_SCROLL_INSENSITIVE,
	      											ResultSet.CONCUR_READ_ONLY);
	      
	      
	      diskErrorSelect	=		AppSettings.con.prepareStatement("SELECT * FROM disk_error WHERE san_wwn = ?", 
	                  					ResultSet.TYPE_SCROLL_INSENSITIVE,
	                  					ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters target_node_name (1), san_wwn (2).
	      diskErrorDelete	        = AppSettings.con.prepareStatement("DELETE FROM disk_error WHERE target_node_name = ? AND san_wwn = ?", 
	    		  											ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  											ResultSet.CONCUR_READ_ONLY);
	      
	      diskErrorQuery	=		AppSettings.con.prepareStatement("SELECT * FROM disk_error WHERE (target_node_name = ?)", 
	                                        					ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                        					ResultSet.CONCUR_READ_ONLY);
	      
	      // Nine values in disk_error column order.
	      diskErrorInsert	        =		AppSettings.con.prepareStatement("INSERT INTO disk_error VALUES (?,?,?,?, ?, ?, ?,?,?)", 
	    		  											ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  											ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: six counters (1-6: misc_error_count, slow_commands, medium_errors,
	      // target_cmd_aborted, initiator_cmd_aborted, command_timeout), target_node_name (7),
	      // san_wwn (8), then the six again (9-14) in the same order.
	      diskErrorUpdate	        = AppSettings.con.prepareStatement("UPDATE disk_error SET misc_error_count = ?, slow_commands = ?, medium_errors = ?, target_cmd_aborted = ?, initiator_cmd_aborted = ?, command_timeout = ? WHERE target_node_name = ? AND san_wwn = ? AND (misc_error_count != ? OR slow_commands != ? OR medium_errors != ? OR target_cmd_aborted != ? OR initiator_cmd_aborted != ? OR command_timeout != ?)", 
	    		  											ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  											ResultSet.CONCUR_READ_ONLY);
	      
	      disk_error_del_all = AppSettings.con.prepareStatement("DELETE FROM disk_error",
	    		  										ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  										ResultSet.CONCUR_READ_ONLY);
	      
	      disk_errorDrop = AppSettings.con.prepareStatement("DROP TABLE disk_error",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);

	  //*********** Enclosure descriptor Table *********************************		
	      encl_del_sys	=		AppSettings.con.prepareStatement("DELETE FROM Enclosure WHERE san_wwn = ? ", 
				          			ResultSet.TYPE_SCROLL_INSENSITIVE,
				          			ResultSet.CONCUR_READ_ONLY);
	      
	      enclUniqueQuery = AppSettings.con.prepareStatement("SELECT enclosure_unique FROM Enclosure WHERE san_wwn = ?", 
                  										ResultSet.TYPE_SCROLL_INSENSITIVE,
                  										ResultSet.CONCUR_READ_ONLY);
		
	      // Touches only the Enclosure table; each element table has its own per-enclosure delete.
	      encl_del	        = AppSettings.con.prepareStatement("DELETE FROM Enclosure WHERE enclosure_unique = ? AND san_wwn = ?", 
					        								ResultSet.TYPE_SCROLL_INSENSITIVE,
					        								ResultSet.CONCUR_READ_ONLY);
	      
	      // Returns enclosure_unique and pbm_no for one enclosure; getting any row at all means
	      // the enclosure is recorded.
	      enclQuery		=		AppSettings.con.prepareStatement("SELECT enclosure_unique, pbm_no FROM Enclosure WHERE (enclosure_unique  = ? AND san_wwn = ?)", 
					        								ResultSet.TYPE_SCROLL_INSENSITIVE,
				        									ResultSet.CONCUR_READ_ONLY);
		
	      encl_insert 	=		AppSettings.con.prepareStatement("INSERT INTO Enclosure VALUES (?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
				          								ResultSet.TYPE_SCROLL_INSENSITIVE,
				          								ResultSet.CONCUR_READ_ONLY);
		
	      // Parameters: sub_enclosure_id, product_revision_level, product_identification,
	      // enclosure_vendor_id, ctrl_present, serial_no, sub_id_firmware (1-7), enclosure_unique
	      // (8), san_wwn (9). Then come six guard values (10-15) that leave out
	      // enclosure_vendor_id: sub_enclosure_id, product_revision_level, product_identification,
	      // ctrl_present, serial_no, sub_id_firmware. The tab inside the SQL counts as whitespace.
	      encl_update    =AppSettings.con.prepareStatement("UPDATE Enclosure SET sub_enclosure_id = ?, " + "product_revision_level\t= ?, product_identification = ?, enclosure_vendor_id = ?, ctrl_present = ?, serial_no = ?, sub_id_firmware = ? WHERE " + "enclosure_unique  = ? AND san_wwn = ? AND (sub_enclosure_id != ? OR product_revision_level != ?" +
		          															" OR product_identification != ? OR ctrl_present != ? " +  "OR serial_no != ? OR sub_id_firmware != ? )", 
		          										ResultSet.TYPE_SCROLL_INSENSITIVE,
		          										ResultSet.CONCUR_READ_ONLY);
		
	      // Whole rows of a SAN except those whose sub_enclosure_id is 255; enclSelect returns all
	      // of them.
	      encl_select 	 = AppSettings.con.prepareStatement("SELECT * FROM Enclosure WHERE sub_enclosure_id != 255 AND san_wwn = ?", 
					        								ResultSet.TYPE_SCROLL_INSENSITIVE,
					        								ResultSet.CONCUR_READ_ONLY);
		
	      // One row per distinct sub_enclosure_id value in the SAN.
	      distinct_encl = AppSettings.con.prepareStatement("SELECT DISTINCT sub_enclosure_id FROM Enclosure WHERE san_wwn = ?",  
		        												ResultSet.TYPE_SCROLL_INSENSITIVE,
					        									ResultSet.CONCUR_READ_ONLY);
		
	      // One row per distinct (product_identification, enclosure_vendor_id) pair in the SAN.
	      distinct_encl_prod = AppSettings.con.prepareStatement("SELECT DISTINCT product_identification,enclosure_vendor_id FROM Enclosure WHERE san_wwn = ?",  
		            									ResultSet.TYPE_SCROLL_INSENSITIVE,
		            									ResultSet.CONCUR_READ_ONLY);
	      
	      // Joins EAM to Enclosure on enclosure_unique and returns each distinct EAM firmware
	      // other than '' for enclosures with the bound vendor id (1) and product identification
	      // (2). Rows are restricted by EAM.san_wwn (3); the Enclosure side is not filtered by
	      // san_wwn.
	      distinct_eam = AppSettings.con.prepareStatement("SELECT DISTINCT EAM.firmware FROM EAM, Enclosure WHERE EAM.firmware != '' AND EAM.enclosure_unique = Enclosure.enclosure_unique AND Enclosure.enclosure_vendor_id = ? AND Enclosure.product_identification = ? AND EAM.san_wwn = ?", 
					                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
					                                                ResultSet.CONCUR_READ_ONLY);
	      
	      enclSelect = AppSettings.con.prepareStatement("SELECT * FROM Enclosure WHERE san_wwn = ?",
	    		  										ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  										ResultSet.CONCUR_READ_ONLY);
	      
	      encl_del_all = AppSettings.con.prepareStatement("DELETE FROM Enclosure",
	    		  								   	ResultSet.TYPE_SCROLL_INSENSITIVE,
							  							ResultSet.CONCUR_READ_ONLY);
	      
	      enclDrop = AppSettings.con.prepareStatement("DROP TABLE Enclosure",
				        ResultSet.TYPE_SCROLL_INSENSITIVE,
				        ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: disk_no (1), enclosure_unique (2), san_wwn (3), disk_no again (4).
	      // encl_psu_update uses the same order, but encl_fan_update through encl_log_update put
	      // the compared value third and san_wwn fourth.
	      encl_disk_update=AppSettings.con.prepareStatement("UPDATE Enclosure SET disk_no = ? WHERE enclosure_unique = ? AND san_wwn = ?" +
		                                                    "  AND disk_no != ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
		  
		  encl_psu_update= AppSettings.con.prepareStatement("UPDATE Enclosure SET psu_no = ? WHERE enclosure_unique = ?" +
		                                                    "  AND san_wwn = ?  AND psu_no != ?", 
		                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
		  
		  // From here to encl_log_update the order is new count (1), enclosure_unique (2), the
		  // same count again (3), san_wwn (4).
		  encl_fan_update= AppSettings.con.prepareStatement("UPDATE Enclosure SET fan_no = ? WHERE enclosure_unique = ? AND fan_no != ? AND san_wwn = ?", 
		                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
		  
		  encl_probe_update = AppSettings.con.prepareStatement("UPDATE Enclosure SET temps_no = ? WHERE enclosure_unique = ? AND temps_no != ? AND san_wwn = ?", 
		                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
		  
		  encl_alarm_update = AppSettings.con.prepareStatement("UPDATE Enclosure SET alarm_no = ? WHERE enclosure_unique = ? AND alarm_no != ? AND san_wwn = ? ", 
		                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
		  
		  encl_eam_update = AppSettings.con.prepareStatement("UPDATE Enclosure SET eam_no = ? WHERE enclosure_unique = ? AND eam_no != ? AND san_wwn = ?", 
		                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
		  
		  encl_pbm_update = AppSettings.con.prepareStatement("UPDATE Enclosure SET pbm_no = ? WHERE enclosure_unique = ? AND pbm_no != ? AND san_wwn = ?", 
		                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
		  
		  encl_comm_update = AppSettings.con.prepareStatement("UPDATE Enclosure SET comm_no = ? WHERE enclosure_unique = ? AND comm_no != ? AND san_wwn = ?", 
		                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
		  
		  encl_bbu_update = AppSettings.con.prepareStatement("UPDATE Enclosure SET bbu_no = ? WHERE enclosure_unique = ? AND bbu_no != ? AND san_wwn = ?", 
		                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
		  
		  encl_target_update = AppSettings.con.prepareStatement("UPDATE Enclosure SET target_no = ? WHERE enclosure_unique = ? AND target_no != ? AND san_wwn = ? ", 
		                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
		  
		  encl_log_update = AppSettings.con.prepareStatement("UPDATE Enclosure SET log_no = ? WHERE enclosure_unique = ? AND log_no != ? AND san_wwn = ? ", 
		                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                    ResultSet.CONCUR_READ_ONLY);
	      
     
	      // ********** Disk Table *****************************************
	      disk_del_sys	=		AppSettings.con.prepareStatement("DELETE FROM Disk WHERE san_wwn = ? ", 
				  					ResultSet.TYPE_SCROLL_INSENSITIVE,
				  					ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: capacity, alpa, serial_number, firmware_version, product_id, vendor_id,
	      // disk_unique_id (1-7), bay_id (8), enclosure_unique (9), san_wwn (10), then alpa (11),
	      // firmware_version (12), disk_unique_id (13). Only those three are compared, so a
	      // changed capacity or serial_number alone updates nothing.
	      diskUpdate= AppSettings.con.prepareStatement("UPDATE Disk SET capacity = ? , alpa = ?, serial_number = ?, firmware_version = ?, product_id = ?, vendor_id = ?, disk_unique_id = ? WHERE bay_id = ? AND enclosure_unique = ?  AND san_wwn = ? " +
                           		"AND (alpa != ? OR firmware_version != ?" +
                           		"OR disk_unique_id != ?)", 
	      										ResultSet.TYPE_SCROLL_INSENSITIVE,
	      										ResultSet.CONCUR_READ_ONLY);
	      
	      
	      // Matches a bay only when state is 1 and disk_unique_id is the empty string. Parameters
	      // are bay_id (1), enclosure_id (2), san_wwn (3).
	      diskBaySelect	= AppSettings.con.prepareStatement("SELECT * from Disk WHERE bay_id = ? AND enclosure_id = ? AND state = 1 AND disk_unique_id = '' AND san_wwn = ? ", 
	                                        	ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                        	ResultSet.CONCUR_READ_ONLY);
	      
	      disk_del_all = AppSettings.con.prepareStatement("DELETE FROM Disk",
	    		  								ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  								ResultSet.CONCUR_READ_ONLY);
	      
	      diskDrop = AppSettings.con.prepareStatement("DROP TABLE Disk",
	                                      ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                      ResultSet.CONCUR_READ_ONLY);
	      
	      // Matches disk_unique_id only, across all SANs.
	      diskInfo = AppSettings.con.prepareStatement("select * from Disk where disk_unique_id = ?",
	    		  								ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  								ResultSet.CONCUR_READ_ONLY);
	      
	      diskEncl = AppSettings.con.prepareStatement("SELECT * FROM Disk WHERE (enclosure_unique  = ? AND san_wwn = ?)", 
	                                        		ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                        		ResultSet.CONCUR_READ_ONLY);
	      
	      disk_del_encl = AppSettings.con.prepareStatement("DELETE FROM Disk WHERE enclosure_unique = ? AND san_wwn = ?", 
                          							ResultSet.TYPE_SCROLL_INSENSITIVE,
              										ResultSet.CONCUR_READ_ONLY);
	      // Seventeen columns, eight of them bound. Parameters 1-3 fill columns 8-10, column 11 is
	      // a literal, and parameters 4-8 fill columns 12-16. Columns 1-7 and 17 are fixed
	      // literals, the last being 'false'.
	      diskInsert = AppSettings.con.prepareStatement("INSERT INTO Disk VALUES (0,'','',' ',' ',' ',0,?,?,?, '',?, ?,?,?,?, 'false')", 
                              ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
	      
	      // Returns the stored state of one bay by enclosure_unique (1), bay_id (2), san_wwn (3).
	      diskState= AppSettings.con.prepareStatement("select state from Disk where enclosure_unique = ? AND bay_id = ? AND san_wwn = ?", 
	                                        	ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                        	ResultSet.CONCUR_READ_ONLY);
	            
	      // Parameters: state, enclosure_id, report, slot_address (1-4), enclosure_unique (5),
	      // san_wwn (6), bay_id (7), then the four values again (8-11) for the guard.
	      diskUpdateState= AppSettings.con.prepareStatement("UPDATE Disk SET state = ?, enclosure_id = ?, report = ?, slot_address = ? WHERE enclosure_unique = ? AND san_wwn = ?  AND bay_id = ?" +
	                                                        " AND (state != ? OR enclosure_id != ? OR report != ? OR slot_address != ?)", 
 	                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                    ResultSet.CONCUR_READ_ONLY);
	      
	      
	      diskInEncl= AppSettings.con.prepareStatement("SELECT * FROM Disk WHERE enclosure_id = ? AND san_wwn = ?", 
                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                    ResultSet.CONCUR_READ_ONLY);
	      
	      // One row per bay_id recorded for an enclosure.
	      diskDistinct= AppSettings.con.prepareStatement("SELECT DISTINCT bay_id FROM Disk WHERE enclosure_unique = ? AND san_wwn = ?", 
	                                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                     ResultSet.CONCUR_READ_ONLY);
	      
	      // Deletes by enclosure_id (1), not enclosure_unique, together with san_wwn (2).
	      diskDelete	= AppSettings.con.prepareStatement("DELETE FROM Disk WHERE enclosure_id = ? AND san_wwn = ?", 
	                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                    ResultSet.CONCUR_READ_ONLY);
	  //*********EAM Table *************************
	      eam_del_sys		    = AppSettings.con.prepareStatement("DELETE FROM EAM WHERE san_wwn = ? ", 
                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);
	      
	      eam_del_encl 		= AppSettings.con.prepareStatement("DELETE FROM EAM WHERE enclosure_unique = ? AND san_wwn = ?", 
                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);
	      
	      eam_select 			= AppSettings.con.prepareStatement("SELECT * FROM EAM WHERE (enclosure_unique  = ? AND san_wwn = ?)", 
	                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                    ResultSet.CONCUR_READ_ONLY);
	      
	      // Seven values in EAM column order.
	      eam_insert 			= AppSettings.con.prepareStatement("INSERT INTO EAM VALUES (?,?,?, ?,?, ?,?)", 
                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);

	      // Parameters: state (1), report (2), enclosure_unique (3), eam_index (4), state (5) and
	      // report (6) for the guard, and san_wwn (7) last.
	      eam_update 			= AppSettings.con.prepareStatement("UPDATE EAM SET state = ? , report = ? WHERE enclosure_unique = ? AND eam_index = ? AND ( state != ? OR report != ? ) AND san_wwn = ? ", 
                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);
		  
	      eam_del_all			= AppSettings.con.prepareStatement("DELETE FROM EAM", 
                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);
	      
	      eamDrop				= AppSettings.con.prepareStatement("DROP TABLE EAM", 
                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);
	      
	      // Writes firmware rather than an id, but the parameter order follows the shared
	      // element-update pattern: firmware, eam_index, enclosure_unique, firmware again,
	      // san_wwn.
	      eam_update_element	= AppSettings.con.prepareStatement("UPDATE EAM SET firmware = ? WHERE eam_index = ? AND enclosure_unique = ? AND firmware != ? AND san_wwn = ?", 
                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);
	      
	      eamState			= AppSettings.con.prepareStatement("select state from EAM where enclosure_unique = ? AND eam_index = ? AND san_wwn = ? ", 
                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);
	  //*********PBM TABLE init ***********************************************
	      
	      pbm_del_sys			  = AppSettings.con.prepareStatement("DELETE FROM PBM WHERE san_wwn = ? ", 
                                       ResultSet.TYPE_SCROLL_INSENSITIVE,
                                       ResultSet.CONCUR_READ_ONLY);
	      
	      pbm_del_encl	 		  = AppSettings.con.prepareStatement("DELETE FROM PBM WHERE enclosure_unique = ? AND san_wwn = ? ", 
                                       ResultSet.TYPE_SCROLL_INSENSITIVE,
                                       ResultSet.CONCUR_READ_ONLY);
          
	      pbm_select			  = AppSettings.con.prepareStatement("SELECT * FROM PBM WHERE (enclosure_unique  = ? AND san_wwn = ?  )", 
			                               ResultSet.TYPE_SCROLL_INSENSITIVE,
			                               ResultSet.CONCUR_READ_ONLY);
	      
	      // Six values in PBM column order.
	      pbm_insert			  = AppSettings.con.prepareStatement("INSERT INTO PBM VALUES (?,?,?,?,?,?)", 
			                               ResultSet.TYPE_SCROLL_INSENSITIVE,
			                               ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: state (1), enclosure_unique (2), pbm_index (3), state again (4), san_wwn
	      // (5).
	      pbm_update			  = AppSettings.con.prepareStatement("UPDATE PBM SET state = ? WHERE enclosure_unique = ? AND pbm_index = ? AND state != ? AND san_wwn = ?", 
			                               ResultSet.TYPE_SCROLL_INSENSITIVE,
			                               ResultSet.CONCUR_READ_ONLY);
	      
	      pbm_del_all			  = AppSettings.con.prepareStatement("DELETE FROM PBM", 
			                               ResultSet.TYPE_SCROLL_INSENSITIVE,
			                               ResultSet.CONCUR_READ_ONLY);
	      
	      pbmDrop				  = AppSettings.con.prepareStatement("DROP TABLE PBM", 
			                               ResultSet.TYPE_SCROLL_INSENSITIVE,
			                               ResultSet.CONCUR_READ_ONLY);
	      
	      pbmState				  = AppSettings.con.prepareStatement("select state from PBM where enclosure_unique = ? AND pbm_index = ? AND san_wwn = ?", 
                                       ResultSet.TYPE_SCROLL_INSENSITIVE,
                                       ResultSet.CONCUR_READ_ONLY);
	      pbm_update_element	=AppSettings.con.prepareStatement("UPDATE PBM SET pbm_unique_id = ? WHERE pbm_index = ? AND enclosure_unique = ? AND pbm_unique_id != ? AND san_wwn = ? ", 
					                    ResultSet.TYPE_SCROLL_INSENSITIVE,
					                    ResultSet.CONCUR_READ_ONLY);

	  //*********PSU descriptor Table
	      
	      psu_del_sys		 		 = AppSettings.con.prepareStatement("DELETE FROM PSU WHERE san_wwn = ? ", 
			                            ResultSet.TYPE_SCROLL_INSENSITIVE,
			                            ResultSet.CONCUR_READ_ONLY);
	      
	      psu_del_encl 	 		 	 = AppSettings.con.prepareStatement("DELETE FROM PSU WHERE enclosure_unique = ? AND san_wwn = ?", 
			                            ResultSet.TYPE_SCROLL_INSENSITIVE,
			                            ResultSet.CONCUR_READ_ONLY);
	      
	      psuQuery			 		 = AppSettings.con.prepareStatement("SELECT * FROM PSU WHERE (enclosure_unique  = ? AND san_wwn = ? )", 
			                            ResultSet.TYPE_SCROLL_INSENSITIVE,
			                            ResultSet.CONCUR_READ_ONLY);
	      
	      // Nine values in PSU column order.
	      psu_insert		 		 = AppSettings.con.prepareStatement("INSERT INTO PSU VALUES (?,? ,? ,? ,?,?,?,?,?)", 
			                            ResultSet.TYPE_SCROLL_INSENSITIVE,
			                            ResultSet.CONCUR_READ_ONLY);
	     
	      psu_state					 = AppSettings.con.prepareStatement("select state from PSU where enclosure_unique = ? AND psu_index = ? AND san_wwn = ? ", 
                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
					               		 
          
	      // Parameters: dc_fail, ac_fail, psu_fault, state (1-4), enclosure_unique (5), san_wwn
	      // (6), psu_index (7), state again (8). Only state is compared, so changed fail flags
	      // with an unchanged state update nothing.
	      psu_update			 	 = AppSettings.con.prepareStatement("UPDATE PSU SET dc_fail = ? , ac_fail = ? , psu_fault = ? , state = ? WHERE enclosure_unique = ?  AND san_wwn = ? AND psu_index = ? AND state != ?", 
			                            ResultSet.TYPE_SCROLL_INSENSITIVE,
			                            ResultSet.CONCUR_READ_ONLY);
          
	      psu_del_all			 	 = AppSettings.con.prepareStatement("DELETE FROM PSU", 
			                            ResultSet.TYPE_SCROLL_INSENSITIVE,
			                            ResultSet.CONCUR_READ_ONLY);
	      
	      psuDrop				 	 = AppSettings.con.prepareStatement("DROP TABLE PSU", 
			                            ResultSet.TYPE_SCROLL_INSENSITIVE,
			                            ResultSet.CONCUR_READ_ONLY);
	      
	      
          psu_update_element		=AppSettings.con.prepareStatement("UPDATE PSU SET psu_unique_id = ? WHERE psu_index = ? AND enclosure_unique = ? AND psu_unique_id != ? AND san_wwn = ? ", 
					                            ResultSet.TYPE_SCROLL_INSENSITIVE,
					                            ResultSet.CONCUR_READ_ONLY);
 
		  //*********Probe descriptor Table	
	      
	      probe_del_sys				=		AppSettings.con.prepareStatement("DELETE FROM temperature_probe WHERE san_wwn = ? ", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      probe_del_encl	 		=		AppSettings.con.prepareStatement("DELETE FROM temperature_probe WHERE enclosure_unique = ? AND san_wwn = ?", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      probe_select				=		AppSettings.con.prepareStatement("SELECT * FROM temperature_probe WHERE (enclosure_unique  = ? AND san_wwn = ? )", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
          
	      // Ten columns, seven of them bound. Parameter 1 fills column 1 and column 2 is 0;
	      // parameters 2-5 fill columns 3-6. Column 7 is a literal empty string and column 8 is
	      // 'false'; parameters 6-7 fill columns 9-10.
	      probe_insert	 			=		AppSettings.con.prepareStatement("INSERT INTO temperature_probe VALUES (?,0,?, ?,?,?,'', 'false', ?,?)", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);		
	      
	      // Parameters: current_temperature (1), state (2), temp_warning_flag (3),
	      // enclosure_unique (4), temp_index (5), the three values again (6-8), san_wwn (9).
	      probe_update				= AppSettings.con.prepareStatement("UPDATE temperature_probe SET current_temperature = ?, state = ? ,temp_warning_flag = ? WHERE enclosure_unique = ? AND temp_index = ? AND (current_temperature != ? OR state != ? OR temp_warning_flag != ?) AND san_wwn = ?", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      threshold_probe_select    =AppSettings.con.prepareStatement("SELECT * FROM temperature_probe WHERE (enclosure_unique = ? AND san_wwn = ? ) ORDER BY temp_index", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: high_warning_threshold (1), temperature_alert (2), temp_index (3),
	      // enclosure_unique (4), san_wwn (5), then the two values again (6-7).
	      threshold_probe_update    =AppSettings.con.prepareStatement("UPDATE temperature_probe SET high_warning_threshold = ?, temperature_alert = ? WHERE temp_index = ? AND enclosure_unique = ? AND " +
                                                                        "san_wwn = ? AND (high_warning_threshold != ? OR temperature_alert != ?  )", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
                                                                      
	      // Unlike the other element-id updates, the compared probe_unique_id is parameter 3,
	      // before enclosure_unique (4) and san_wwn (5); temp_index is parameter 2.
	      probe_update_element= AppSettings.con.prepareStatement("UPDATE temperature_probe SET probe_unique_id = ? WHERE temp_index = ? AND probe_unique_id != ? AND enclosure_unique = ? AND san_wwn = ?", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      probe_del_all  			= AppSettings.con.prepareStatement("DELETE FROM temperature_probe", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      probeDrop   				= AppSettings.con.prepareStatement("DROP TABLE temperature_probe", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
		   
		  //*********Alarm descriptor Table	
	      
	      alarm_del_sys			=  AppSettings.con.prepareStatement("DELETE FROM Alarm WHERE san_wwn = ? ", 
                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
	      
	      alarm_del_encl  		=  AppSettings.con.prepareStatement("DELETE FROM Alarm WHERE enclosure_unique = ? AND san_wwn = ?  ", 
                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
	      
	      alarm_select 			=  AppSettings.con.prepareStatement("SELECT * FROM Alarm WHERE (enclosure_unique  = ? AND san_wwn = ? )",
                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
		  
	      // Eight values in Alarm column order.
	      alarm_insert 			= AppSettings.con.prepareStatement("INSERT INTO Alarm VALUES (?,?,?,?, ?,?,?,?)", 
                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
		  
	      // Parameters: state, muted, cur_sound (1-3), enclosure_unique (4), alarm_index (5), the
	      // three again (6-8), san_wwn (9).
	      alarm_update 			= AppSettings.con.prepareStatement("UPDATE Alarm SET state = ? , muted = ? , cur_sound = ? WHERE enclosure_unique =  ? AND alarm_index = ? AND " +
                                                                       "(state != ? OR muted != ? OR cur_sound != ?)" +
                                                                       "AND san_wwn = ? ", 
                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
	      
	      alarm_del_all 			= AppSettings.con.prepareStatement("DELETE FROM Alarm", 
                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
	      
	      alarmDrop 				= AppSettings.con.prepareStatement("DROP TABLE Alarm", 
                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
	      
		  alarm_update_element 	    =AppSettings.con.prepareStatement("UPDATE Alarm SET alarm_unique_id = ? WHERE alarm_index = ? AND enclosure_unique = ? AND alarm_unique_id != ? AND san_wwn = ?", 
					                               ResultSet.TYPE_SCROLL_INSENSITIVE,
					                               ResultSet.CONCUR_READ_ONLY);
		  
		  alarm_mute_sound			=AppSettings.con.prepareStatement("SELECT muted, cur_sound FROM Alarm WHERE alarm_index = ? AND enclosure_unique = ? AND san_wwn = ?", 
		                                ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                ResultSet.CONCUR_READ_ONLY);
		  
		   
		  //*********Target descriptor Table	
	      
	      target_del_sys			 	=AppSettings.con.prepareStatement("DELETE FROM Target WHERE san_wwn = ? ", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      target_del_encl 		 		=AppSettings.con.prepareStatement("DELETE FROM Target WHERE enclosure_unique = ? AND san_wwn = ?  ", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      target_select				 	=AppSettings.con.prepareStatement("SELECT * FROM Target WHERE (enclosure_unique  = ? AND san_wwn = ? )", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      // Five values in Target column order.
	      target_insert 			 =AppSettings.con.prepareStatement("INSERT INTO Target VALUES (?,?,?,?,?)", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
		  
	      // Parameters: state (1), enclosure_unique (2), target_index (3), state again (4),
	      // san_wwn (5).
	      target_update 				= AppSettings.con.prepareStatement("UPDATE Target SET state = ? WHERE enclosure_unique =  ?" +
                                                                            " AND target_index = ? AND state != ? AND san_wwn = ? ", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      target_del_all 				  = AppSettings.con.prepareStatement("DELETE FROM Target", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
	      
	      targetDrop 					  = AppSettings.con.prepareStatement("DROP TABLE Target", 
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
		  target_update_element		=AppSettings.con.prepareStatement("UPDATE Target SET target_unique_id = ? WHERE target_index = ? AND enclosure_unique = ? AND target_unique_id != ? AND san_wwn = ?", 
		                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                        ResultSet.CONCUR_READ_ONLY);
          // Parameters target_index (1), enclosure_unique (2), san_wwn (3): the index comes first
          // here, as in log_state, but second in the other element state reads.
          target_state					=AppSettings.con.prepareStatement("SELECT state FROM Target WHERE target_index = ? AND enclosure_unique = ? AND san_wwn = ?", 
                                                 ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                 ResultSet.CONCUR_READ_ONLY);
		  //*********Log element descriptor Table
	      
	      log_del_sys				  		=AppSettings.con.prepareStatement("DELETE FROM LogElement WHERE san_wwn = ? ", 
				                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
				                                  ResultSet.CONCUR_READ_ONLY);
	      
	      log_del_encl 				 		=AppSettings.con.prepareStatement("DELETE FROM LogElement WHERE enclosure_unique = ? AND san_wwn = ?  ", 
					                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
					                                  ResultSet.CONCUR_READ_ONLY);
	      
	      log_select 				  		=AppSettings.con.prepareStatement("SELECT * FROM LogElement WHERE (enclosure_unique  = ? AND san_wwn = ? )", 
                                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                  ResultSet.CONCUR_READ_ONLY);
		  
	      // Eight values in LogElement column order.
	      log_insert 				 		=AppSettings.con.prepareStatement("INSERT INTO LogElement VALUES (?,?,?,?,?,?,?,?)", 
                                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                  ResultSet.CONCUR_READ_ONLY);
		  
	      // Parameters: state, total_events, active_events, ack_events (1-4), enclosure_unique
	      // (5), log_index (6), the four again (7-10), san_wwn (11).
	      log_update 				 		= AppSettings.con.prepareStatement("UPDATE LogElement SET state = ? , total_events = ?, active_events = ?, ack_events = ? WHERE enclosure_unique =  ? AND log_index = ? AND " +
                                                  "(state != ? OR total_events != ? OR active_events != ? OR ack_events != ? )" +
                                                  "AND san_wwn = ? ", 
                                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                  ResultSet.CONCUR_READ_ONLY);
	      
	      log_del_all 				  		= AppSettings.con.prepareStatement("DELETE FROM LogElement", 
                                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                  ResultSet.CONCUR_READ_ONLY);
	      
	      logDrop 					  		= AppSettings.con.prepareStatement("DROP TABLE LogElement", 
                                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                  ResultSet.CONCUR_READ_ONLY);
		  log_update_element				=AppSettings.con.prepareStatement("UPDATE LogElement SET log_unique_id = ? WHERE log_index = ? AND enclosure_unique = ? AND log_unique_id != ? AND san_wwn = ?", 
		     		                               ResultSet.TYPE_SCROLL_INSENSITIVE,
		     		                               ResultSet.CONCUR_READ_ONLY);
          log_state							=AppSettings.con.prepareStatement("SELECT state, total_events, active_events, ack_events FROM LogElement WHERE log_index = ? AND enclosure_unique = ? AND san_wwn = ?", 
                                                   ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                   ResultSet.CONCUR_READ_ONLY);
		   //*********Partition descriptor Table
	      
	      partraidSelect	=		AppSettings.con.prepareStatement("SELECT * FROM PartitionDescriptor WHERE raid_unique = ? AND san_wwn = ?", 
				           						ResultSet.TYPE_SCROLL_INSENSITIVE,
				           						ResultSet.CONCUR_READ_ONLY);
	      
	      part_del_sys				=		AppSettings.con.prepareStatement("DELETE FROM PartitionDescriptor WHERE san_wwn = ?", 
	                                              		ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                              		ResultSet.CONCUR_READ_ONLY);
	      
	      partSelect 				=		AppSettings.con.prepareStatement("SELECT unique_id FROM PartitionDescriptor WHERE (unique_id = ? AND raid_unique = ? )", 
				                      						ResultSet.TYPE_SCROLL_INSENSITIVE,
				                      						ResultSet.CONCUR_READ_ONLY);
		  
	      // Seven values in PartitionDescriptor column order.
	      partInsert	 			=		AppSettings.con.prepareStatement("INSERT INTO PartitionDescriptor VALUES (?,?, ?,?,?,?,?)", 
				   									ResultSet.TYPE_SCROLL_INSENSITIVE,
				   									ResultSet.CONCUR_READ_ONLY);
	      
	      partQuery	 				=		AppSettings.con.prepareStatement("SELECT * FROM PartitionDescriptor WHERE san_wwn = ?", 
		   										ResultSet.TYPE_SCROLL_INSENSITIVE,
		   										ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters raid_unique (1), unique_id (2), san_wwn (3).
	      partDelete	 			=		AppSettings.con.prepareStatement("DELETE FROM PartitionDescriptor WHERE raid_unique = ? AND unique_id = ? AND san_wwn = ?", 
			   										ResultSet.TYPE_SCROLL_INSENSITIVE,
			   										ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: state (1), start_sector (2), num_sector (3), san_wwn (4), raid_unique (5),
	      // unique_id (6), then the guard in another order: start_sector (7), num_sector (8),
	      // state (9).
	      partUpdate 				=		AppSettings.con.prepareStatement("UPDATE PartitionDescriptor SET state = ? , start_sector = ? , num_sector = ? WHERE san_wwn = ? AND" +
	    		   													" raid_unique = ? AND unique_id = ? AND (start_sector != ? OR num_sector != ? OR state != ?)", 
			   												ResultSet.TYPE_SCROLL_INSENSITIVE,
			   												ResultSet.CONCUR_READ_ONLY);
	      part_del_all   	 		= AppSettings.con.prepareStatement("DELETE FROM PartitionDescriptor", 
			                    							ResultSet.TYPE_SCROLL_INSENSITIVE,
			                    							ResultSet.CONCUR_READ_ONLY);
	      
	      partDrop 					= AppSettings.con.prepareStatement("DROP TABLE PartitionDescriptor",
			                    							ResultSet.TYPE_SCROLL_INSENSITIVE,
			                    							ResultSet.CONCUR_READ_ONLY);
		 //*********Element type descriptor Table
	      
	      el_del_sys	    		=					 AppSettings.con.prepareStatement("DELETE FROM ElementType WHERE san_wwn = ? ",
                                       				ResultSet.TYPE_SCROLL_INSENSITIVE,
                                       				ResultSet.CONCUR_READ_ONLY);
	      
	      elQuery   	    		=					 AppSettings.con.prepareStatement("SELECT element_type FROM ElementType WHERE san_wwn = ?  AND enclosure_unique = ?",
                                       				ResultSet.TYPE_SCROLL_INSENSITIVE,
                                       				ResultSet.CONCUR_READ_ONLY);
	      
	      el_del    	    		=					 AppSettings.con.prepareStatement("DELETE FROM ElementType WHERE element_type = ? AND enclosure_unique = ? AND san_wwn = ? ",
                                      				ResultSet.TYPE_SCROLL_INSENSITIVE,
                                      				ResultSet.CONCUR_READ_ONLY);
	      
	      el_del_encl       		=					 AppSettings.con.prepareStatement("DELETE FROM ElementType WHERE enclosure_unique = ? AND san_wwn = ? ",
					                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
					                                  ResultSet.CONCUR_READ_ONLY);
	      
	      // Six values in ElementType column order.
	      el_insert         		=					 AppSettings.con.prepareStatement("INSERT INTO ElementType VALUES (?, ?, ?, ?, ?,?)",
	                                      			ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                      			ResultSet.CONCUR_READ_ONLY);
	      
	      el_select         		=					 AppSettings.con.prepareStatement("SELECT * FROM ElementType WHERE element_type = ? AND enclosure_unique = ? AND san_wwn = ?",
					              					ResultSet.TYPE_SCROLL_INSENSITIVE,
					              					ResultSet.CONCUR_READ_ONLY);
	      
	      // There is no change guard: num_elements (1) and enclosure_id (2) are written for
	      // element_type (3), enclosure_unique (4) and san_wwn (5) whenever the row exists.
	      el_update        			=					 AppSettings.con.prepareStatement("UPDATE ElementType SET num_elements = ?, enclosure_id = ? WHERE " +
		          											"element_type = ? AND enclosure_unique = ? AND san_wwn = ? ",
		              									ResultSet.TYPE_SCROLL_INSENSITIVE,
		              									ResultSet.CONCUR_READ_ONLY);
	      
	      elem_del_all 		 		=					 AppSettings.con.prepareStatement("DELETE FROM ElementType", 
	                                  				ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                  				ResultSet.CONCUR_READ_ONLY);
	      elemDrop 					=					 AppSettings.con.prepareStatement("DROP TABLE ElementType", 
	                                  				ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                  				ResultSet.CONCUR_READ_ONLY);
		  //*********Fan descriptor Table
	      
	      fan_del_sys		 =					 AppSettings.con.prepareStatement("DELETE FROM Fan WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
					                                                               ResultSet.CONCUR_READ_ONLY);
		 
	      fan_del_encl 		 =					 AppSettings.con.prepareStatement("DELETE FROM Fan WHERE enclosure_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                                   ResultSet.CONCUR_READ_ONLY);
	      
	      fan_select		 =					 AppSettings.con.prepareStatement("SELECT * FROM Fan WHERE (enclosure_unique  = ? AND san_wwn = ? )", ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                               ResultSet.CONCUR_READ_ONLY);
	      
	      // Seven values in Fan column order.
	      fan_insert		 =					 AppSettings.con.prepareStatement("INSERT INTO Fan VALUES (?,? ,?,?, ?,?,?)", ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                              ResultSet.CONCUR_READ_ONLY);
	      
	      fan_state_select		 =					 AppSettings.con.prepareStatement("select state from Fan where enclosure_unique = ? AND fan_index = ? AND san_wwn = ? ", 
	                                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                        ResultSet.CONCUR_READ_ONLY);
		  
	      // Parameters: state (1), fan_speed (2), enclosure_unique (3), fan_index (4), state (5)
	      // and fan_speed (6) again, san_wwn (7).
	      fan_update_state		 =					 AppSettings.con.prepareStatement("UPDATE Fan SET  state = ? , fan_speed = ? WHERE enclosure_unique = ? AND fan_index = ? " +
	    																	  "AND (state != ? OR fan_speed != ?) AND san_wwn = ? ", ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                                                   				 ResultSet.CONCUR_READ_ONLY);
		  
	      fan_del_all 		 =					 AppSettings.con.prepareStatement("DELETE FROM Fan", ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                                                ResultSet.CONCUR_READ_ONLY);
	      
	      fanDrop   		 =					 AppSettings.con.prepareStatement("DROP TABLE Fan", ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                                                ResultSet.CONCUR_READ_ONLY);
		  
	      fan_update_element =					 AppSettings.con.prepareStatement("UPDATE Fan SET fan_unique_id = ? WHERE fan_index = ? AND enclosure_unique = ? AND " +
	                                                                                "fan_unique_id != ? AND san_wwn = ? ",
	                                                                                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		  //*********Communication descriptor Table
	      
	      comm_del_sys			 =AppSettings.con.prepareStatement("DELETE FROM CommunicationsPort WHERE san_wwn = ? ", 
				                                                      ResultSet.TYPE_SCROLL_INSENSITIVE,
				                                                      ResultSet.CONCUR_READ_ONLY);
	      
	      comm_del_encl 		 =AppSettings.con.prepareStatement("DELETE FROM CommunicationsPort WHERE enclosure_unique = ? AND san_wwn = ?", 
                                                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                     ResultSet.CONCUR_READ_ONLY);
	      
	      // Seven values in CommunicationsPort column order.
	      comm_insert	 		 =AppSettings.con.prepareStatement("INSERT INTO CommunicationsPort VALUES (?,?,?,?,?, ?,?)",
	                                                                ResultSet.TYPE_SCROLL_INSENSITIVE,	
	                                                                ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: state (1), enclosure_unique (2), comm_index (3), state again (4), san_wwn
	      // (5).
	      comm_update		 =AppSettings.con.prepareStatement("UPDATE CommunicationsPort SET state = ? WHERE enclosure_unique = ? AND comm_index = ? AND " +
                                                                    "state != ? AND san_wwn = ? ", ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                            ResultSet.CONCUR_READ_ONLY);
		  
	      // Writes two values, comm_unique_id (1) and comm_revision (2), but only comm_unique_id
	      // is compared, as parameter 5. comm_index is 3, enclosure_unique 4 and san_wwn 6. A new
	      // comm_revision with the same id therefore updates nothing.
	      comm_update_element =AppSettings.con.prepareStatement("UPDATE CommunicationsPort SET comm_unique_id = ?, comm_revision = ? WHERE comm_index = ? AND " +
	                                                                    "enclosure_unique = ? AND comm_unique_id != ? AND san_wwn = ? ",
	                                                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                                     ResultSet.CONCUR_READ_ONLY);
		  
	      comm_del_all 		=AppSettings.con.prepareStatement("DELETE FROM CommunicationsPort", ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
	      
	      commDrop 			=AppSettings.con.prepareStatement("DROP TABLE CommunicationsPort", ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
	      // Whole CommunicationsPort rows for enclosure_unique (1) and san_wwn (2).
	      commSelect 			=AppSettings.con.prepareStatement("SELECT * FROM CommunicationsPort WHERE (enclosure_unique  = ? AND san_wwn = ? )"
	                                                                ,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  //*********BBU descriptor Table
	      
	      bbu_del_sys		=	AppSettings.con.prepareStatement("DELETE FROM BBU WHERE san_wwn = ? ", ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                                     ResultSet.CONCUR_READ_ONLY);
	      
	      bbu_del_encl 	    =	AppSettings.con.prepareStatement("DELETE FROM BBU WHERE enclosure_unique = ? AND san_wwn = ? ",
				                                                 ResultSet.TYPE_SCROLL_INSENSITIVE,
				                                                 ResultSet.CONCUR_READ_ONLY);
	      
	      bbu_select		=	AppSettings.con.prepareStatement("SELECT * FROM BBU WHERE (enclosure_unique  = ? AND san_wwn = ?  )",
				                                                 ResultSet.TYPE_SCROLL_INSENSITIVE,
				                                                 ResultSet.CONCUR_READ_ONLY);
	      
	      bbu_insert	    =	AppSettings.con.prepareStatement("INSERT INTO BBU VALUES (?,?,?,?,?,?,?,?,?,?,?)", ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                     ResultSet.CONCUR_READ_ONLY);
	      
		  
	      // Parameters: state, percentageCharged, charging_mode, capacity_present, capacity_fault,
	      // capacity (1-6), bbu_index (7), enclosure_unique (8), the six again (9-14), san_wwn
	      // (15).
	      bbu_update		=	AppSettings.con.prepareStatement("UPDATE BBU SET state = ?, percentageCharged = ?,"+" charging_mode = ?, capacity_present = ? , capacity_fault = ?,"+" capacity = ?"+"WHERE bbu_index = ? AND enclosure_unique = ? AND" +
	      																					" (state != ? OR percentageCharged != ? OR charging_mode != ?"+"OR capacity_present != ?"+"OR capacity_fault != ?"+"OR capacity != ?) AND san_wwn = ?",
                                                                       						ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                       						ResultSet.CONCUR_READ_ONLY);
	      
	      bbu_del_all 		= AppSettings.con.prepareStatement("DELETE FROM BBU", ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
	      
	      bbuDrop 			= AppSettings.con.prepareStatement("DROP TABLE BBU", ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
	      
	      bbuState 			= AppSettings.con.prepareStatement("select * from BBU where enclosure_unique = ? AND bbu_index = ? AND san_wwn = ? ",
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      bbu_update_element= AppSettings.con.prepareStatement("UPDATE BBU SET bbu_unique_id = ? WHERE bbu_index = ? AND enclosure_unique = ? AND bbu_unique_id != ? AND san_wwn = ? ", 
	                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
	               						ResultSet.CONCUR_READ_ONLY);
	      
	      //********** tables used by DiskStats 
	      
	      del_diskstats = AppSettings.con.prepareStatement("delete from DiskStatistics where disk_unique_id = ?",
				ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
	      
	      
	      //********** Table used by DisksThreshold 
	      
	      diskThresholdSelect = AppSettings.con.prepareStatement("select * from disk_stats_threshold WHERE san_wwn = ?",
                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);
	         
	     //*********User descriptor Table
	      
	      user_del_sys		 = AppSettings.con.prepareStatement("DELETE FROM UserTable WHERE san_wwn = ?", 
                                                                   ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                   ResultSet.CONCUR_READ_ONLY);
		  
	      userQuery	    	 = AppSettings.con.prepareStatement("SELECT * FROM UserTable WHERE san_wwn = ?",
                                                                   ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                   ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters user_name (1), san_wwn (2).
	      userDelete    	 = AppSettings.con.prepareStatement("DELETE FROM UserTable WHERE user_name = ? AND san_wwn = ?",
                                                                   ResultSet.TYPE_SCROLL_INSENSITIVE, 
                                                                   ResultSet.CONCUR_READ_ONLY);
	      
	      userSelect 		 = AppSettings.con.prepareStatement("SELECT * FROM UserTable WHERE user_name = ? AND san_wwn = ? ",
                                                                   ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                   ResultSet.CONCUR_READ_ONLY);
		  
	      // Seven values in UserTable column order.
	      userInsert 		 = AppSettings.con.prepareStatement("INSERT INTO UserTable VALUES (?, ?,?,?,?, ?, ?)",
		 								                           ResultSet.TYPE_SCROLL_INSENSITIVE, 
		 								                           ResultSet.CONCUR_READ_ONLY);
	      
	      // There is no change guard: user_password, user_rights, user_status, last_login and
	      // node_name (1-5) are written for user_name (6) and san_wwn (7) on every execution.
	      userUpdate 		 = AppSettings.con.prepareStatement("UPDATE UserTable SET user_password = ?, user_rights = ?, user_status = ?, last_login = ?, node_name = ? " +
       													      	"WHERE user_name = ? AND san_wwn = ?", 
		 								                           ResultSet.TYPE_SCROLL_INSENSITIVE, 
		 								                           ResultSet.CONCUR_READ_ONLY);
	      
	      user_del_all   	 = AppSettings.con.prepareStatement("DELETE FROM UserTable", 
                                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                    ResultSet.CONCUR_READ_ONLY);
	      
	      userDrop   	 	 = AppSettings.con.prepareStatement("DROP TABLE UserTable", 
                                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                    ResultSet.CONCUR_READ_ONLY);
		 //*********FriendlyName descriptor Table
	      
	      name_del_sys		 = AppSettings.con.prepareStatement("DELETE FROM FriendlyName WHERE san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE ,
                                                                     ResultSet.CONCUR_READ_ONLY);
	      
	      nameSelectUnique	 = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE unique_id = ? AND san_wwn = ?",
	              								   ResultSet.TYPE_SCROLL_INSENSITIVE ,
	              								   ResultSet.CONCUR_READ_ONLY);

	      nameSelect   		 = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE san_wwn = ?",
                                                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                     ResultSet.CONCUR_READ_ONLY);
		  
	      // Parameters unique_id (1), unique_type (2), san_wwn (3).
	      nameDelete   		 = AppSettings.con.prepareStatement("DELETE FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
                                                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                     ResultSet.CONCUR_READ_ONLY);
		  
	      // Six values in FriendlyName column order.
	      nameInsert 		 = AppSettings.con.prepareStatement("INSERT INTO FriendlyName VALUES (?,?,?,?,?,?)",
                                                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                     ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: name (1), management_tag (2), unique_id (3), name (4) and management_tag
	      // (5) again for the guard, unique_type (6), san_wwn (7).
	      nameUpdate 		 = AppSettings.con.prepareStatement("UPDATE FriendlyName SET name = ? , management_tag = ?  WHERE unique_id = ?  AND " +
				                                                 "(name != ?  OR management_tag != ? )AND unique_type = ? AND san_wwn = ? ",
				                                                 ResultSet.TYPE_SCROLL_INSENSITIVE,
				                                                 ResultSet.CONCUR_READ_ONLY);
		  
	      nameSelect1 		 = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
                                                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                     ResultSet.CONCUR_READ_ONLY);
	      
	      
	      
 	  // *** PerformanceMonitoringTable
	      perfMonDelete		= AppSettings.con.prepareStatement("DELETE FROM PerformanceMonitoringTable WHERE threshold_index = ? AND san_wwn = ?", 
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      perfMonSelect		= AppSettings.con.prepareStatement("SELECT * FROM PerformanceMonitoringTable WHERE san_wwn = ? AND threshold_index = ?",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      // All thresholds of a SAN, sorted by threshold_index.
	      perfMonQuery		= AppSettings.con.prepareStatement("SELECT * FROM PerformanceMonitoringTable WHERE san_wwn = ? ORDER by threshold_index",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      // Parameters: sample_period (1), threshold (2), san_wwn (3), threshold_index (4), then
	      // sample_period (5) and threshold (6) for the guard.
	      perfMonUpdate		= AppSettings.con.prepareStatement("UPDATE PerformanceMonitoringTable SET sample_period = ?, threshold = ? WHERE san_wwn = ? AND threshold_index = ? AND "
                                                             + "(sample_period != ? OR threshold != ?)",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      // Four values in PerformanceMonitoringTable column order.
	      perfMonInsert		= AppSettings.con.prepareStatement("INSERT INTO PerformanceMonitoringTable VALUES (?,?,?,?)",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      
	      // *** PerformanceDescriptor
	      perfDescDelete		= AppSettings.con.prepareStatement("DELETE FROM PerformanceDescriptor WHERE san_wwn = ? AND unique_id = ?", 
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      perfDescSelect		= AppSettings.con.prepareStatement("SELECT * FROM PerformanceDescriptor WHERE san_wwn = ? AND unique_id = ?",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      perfDescQuery		= AppSettings.con.prepareStatement("SELECT * FROM PerformanceDescriptor WHERE san_wwn = ?",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      // Parameters: ten values from type to max_write_latency (1-10), san_wwn (11), unique_id
	      // (12), then the ten again in the same order (13-22).
	      perfDescUpdate	= AppSettings.con.prepareStatement("UPDATE PerformanceDescriptor SET type = ?, flags = ?, total_read_blocks = ?, total_write_blocks = ?, total_read_ios = ?, total_write_ios = ?, avg_read_latency = ?, avg_write_latency = ?, max_read_latency = ?, max_write_latency = ? WHERE san_wwn = ? AND unique_id = ? AND "
                                                             + "( type != ? OR flags != ? OR total_read_blocks != ? OR total_write_blocks != ? OR total_read_ios != ? OR total_write_ios != ? OR avg_read_latency != ? OR avg_write_latency != ? OR max_read_latency != ? OR max_write_latency != ?)",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      perfDescInsert	= AppSettings.con.prepareStatement("INSERT INTO PerformanceDescriptor VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      // *** PerformanceData
	      perfDataDelete		= AppSettings.con.prepareStatement("DELETE FROM PerformanceData WHERE san_wwn = ? AND unique_id = ?", 
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      perfDataSelect		= AppSettings.con.prepareStatement("SELECT * FROM PerformanceData WHERE san_wwn = ? AND unique_id = ? AND data_index = ? AND data_type = ?",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      perfDataQuery		= AppSettings.con.prepareStatement("SELECT * FROM PerformanceData WHERE san_wwn = ?",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      // There is no change guard: rw_data (1) is written for data_index (2), data_type (3),
	      // san_wwn (4) and unique_id (5). This key order differs from perfDataSelect's.
	      perfDataUpdate	= AppSettings.con.prepareStatement("UPDATE PerformanceData SET rw_data = ? WHERE data_index = ? AND data_type = ? AND san_wwn = ? AND unique_id = ?",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      // Five values in PerformanceData column order.
	      perfDataInsert	= AppSettings.con.prepareStatement("INSERT INTO PerformanceData VALUES (?,?,?,?,?)",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
	      //*********** LV Table Initialization ***************************************
	      
	      lv_del_sys	=AppSettings.con.prepareStatement("DELETE FROM LVTable WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                      ResultSet.CONCUR_READ_ONLY);
		  
	      lvQuery		=AppSettings.con.prepareStatement("SELECT * FROM LVTable WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                      ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters lv_unique (1), parent_unique (2), san_wwn (3).
	      lvDelete      =AppSettings.con.prepareStatement("DELETE FROM LVTable WHERE lv_unique = ? AND parent_unique = ? AND san_wwn = ?", 
	                                                      ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                      ResultSet.CONCUR_READ_ONLY);
		  
	      lvSelect      =AppSettings.con.prepareStatement("SELECT * FROM LVTable WHERE lv_unique = ? AND parent_unique = ? AND san_wwn = ? ", 
	                                                      ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                      ResultSet.CONCUR_READ_ONLY);
		  
	      lvInsert      =AppSettings.con.prepareStatement("INSERT INTO LVTable VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
	                                                      ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                      ResultSet.CONCUR_READ_ONLY);
		  
	      // Parameters: eleven new values from num_discon to port_2b_enabled (1-11), lv_unique
	      // (12), parent_unique (13), san_wwn (14), then the eleven again in the same order
	      // (15-25).
	      lvUpdate      =AppSettings.con.prepareStatement("UPDATE LVTable SET num_discon = ?, size_in_sectors = ?, friendly_name = ?, lun_number = ?, scsi_device_number = ?, lv_device = ?, status = ?, port_1a_enabled = ?, port_1b_enabled = ?, port_2a_enabled = ?, port_2b_enabled = ? " +
	                                                      "WHERE lv_unique = ? AND parent_unique = ? AND san_wwn = ?AND " +
	                                                      "(num_discon != ? OR size_in_sectors != ? OR friendly_name != ? OR lun_number != ? OR scsi_device_number != ? OR lv_device != ? OR status != ? OR port_1a_enabled != ? OR port_1b_enabled != ? OR port_2a_enabled != ? OR port_2b_enabled != ?)",
	                                                      ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                      ResultSet.CONCUR_READ_ONLY);
		  
	      lv_del_all    =AppSettings.con.prepareStatement("DELETE FROM LVTable", 
	                                                      ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                      ResultSet.CONCUR_READ_ONLY);
	      
	      lvDrop = AppSettings.con.prepareStatement("DROP TABLE LVTable",
					        								ResultSet.TYPE_SCROLL_INSENSITIVE,
					        								ResultSet.CONCUR_READ_ONLY);
		  
	      //*********** Schedule Table Initialization ***************************************
	      
	      schedule_del_sys	=	AppSettings.con.prepareStatement("DELETE FROM ScheduleTable WHERE san_wwn = ?", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
	      
	      scheduleQuery		=	AppSettings.con.prepareStatement("SELECT * FROM ScheduleTable WHERE san_wwn = ?", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters schedule_id (1), san_wwn (2).
	      scheduleDelete      =	AppSettings.con.prepareStatement("DELETE FROM ScheduleTable WHERE schedule_id = ? AND san_wwn = ?", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      scheduleSelect      =	AppSettings.con.prepareStatement("SELECT * FROM ScheduleTable WHERE schedule_id = ? AND san_wwn = ? ", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      scheduleInsert      =	AppSettings.con.prepareStatement("INSERT INTO ScheduleTable VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      // Parameters: 17 new values from schedule_type to parameters (1-17), schedule_id (18),
	      // san_wwn (19), schedule_command (20), then the same 17 in the same order (21-37).
	      // schedule_command is matched but never set, so a row whose command differs from
	      // parameter 20 is not updated.
	      scheduleUpdate      =	AppSettings.con.prepareStatement("UPDATE ScheduleTable SET schedule_type = ? , schedule_status = ?, last_run_year = ?, last_run_month = ?, last_run_day_of_month = ?, last_run_day_of_week = ?, last_run_hour = ?, last_run_minute = ?, last_run_second = ?, schedule_year = ?, schedule_month = ?, schedule_day_of_month = ?, schedule_day_of_week = ?, schedule_hour = ?, schedule_minute = ?, schedule_second = ?, parameters = ?" +
	                                                                   "WHERE schedule_id = ? AND san_wwn = ?" +
	                                                                   "AND schedule_command = ?" +
	                                                                   "AND (schedule_type != ? OR schedule_status != ? " +
	                                                                   "OR last_run_year != ? OR last_run_month != ? OR last_run_day_of_month != ? OR last_run_day_of_week != ? OR last_run_hour != ? " +
	                                                                   "OR last_run_minute != ? OR last_run_second != ? OR schedule_year != ? OR schedule_month != ? OR schedule_day_of_month != ? " +
	                                                                   "OR schedule_day_of_week != ? OR schedule_hour != ? OR schedule_minute != ? OR schedule_second!= ? OR parameters != ?)", 

	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      schedule_del_all    =	AppSettings.con.prepareStatement("DELETE FROM ScheduleTable", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      scheduleDrop        =	AppSettings.con.prepareStatement("DROP TABLE ScheduleTable", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      
	      //*********** ExtendedUpdate Table Initialization ******************************************************
		  
	      exUpdateDelSys     =	AppSettings.con.prepareStatement("DELETE FROM ExtendedUpdate WHERE san_wwn = ?", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
	      
	      exUpdateSelect     =	AppSettings.con.prepareStatement("SELECT * FROM ExtendedUpdate WHERE san_wwn = ?", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      // Parameters page_number (1), san_wwn (2).
	      exUpdateDelete     =	AppSettings.con.prepareStatement("DELETE FROM ExtendedUpdate WHERE page_number = ? AND san_wwn = ?", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      // Five values in ExtendedUpdate column order.
	      exUpdateInsert     =	AppSettings.con.prepareStatement("INSERT INTO ExtendedUpdate VALUES (?,?,?,?,?)", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      // Parameters: generation_code (1), update (2), flags (3), page_number (4), the three
	      // again (5-7), san_wwn (8).
	      exUpdateUpdate     =	AppSettings.con.prepareStatement("UPDATE ExtendedUpdate SET generation_code = ? , update = ?, flags = ?  WHERE "+
	    		  											 "page_number = ? " +
	                                                                   " AND (generation_code != ? OR update != ? OR flags != ?) AND san_wwn = ?", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      exUpdateDelAll    =	AppSettings.con.prepareStatement("DELETE FROM ExtendedUpdate", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      exUpdateDrop       =	AppSettings.con.prepareStatement("DROP TABLE ExtendedUpdate",
	    		  										ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  										ResultSet.CONCUR_READ_ONLY);
		  
	      exUpdateSelectPage =	AppSettings.con.prepareStatement("SELECT * FROM ExtendedUpdate WHERE page_number = ? AND san_wwn = ?", 
	                                                               ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                                               ResultSet.CONCUR_READ_ONLY);
		  
	      //********** DiskStatus table
	      
	      diskstatus_del_sys = AppSettings.con.prepareStatement("DELETE FROM DiskStatus WHERE san_wwn = ? ", 
                                                                           ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                           ResultSet.CONCUR_READ_ONLY);
		  
		  // Parameters: 18 new values from revision to power_status (1-18), disk_unique (19),
		  // san_wwn (20), then the 18 again in the same order (21-38). enclosure_unique is among
		  // the compared values, so a disk recorded under another enclosure counts as a change.
		  diskstatusUpdate = AppSettings.con.prepareStatement("UPDATE DiskStatus SET revision = ?, channel_mask = ? , cabinet = ?, bay = ? , status = ? , wizard_status = ? , type = ? , capacity = ? , remapped_blocks = ? , command_timeouts = ? , " +
		                                                                   "commands_aborted_initiator = ? , commands_aborted_target = ? , medium_errors = ?, slow_commands = ? , " +
		                                                                   "misc_error_count = ? ,enclosure_unique = ?, apm_support = ?, power_status = ? " +
		                                                                   "WHERE disk_unique = ? AND san_wwn = ? " +
		                                                                   "AND (revision != ? OR channel_mask != ? OR cabinet != ? OR bay != ? OR status != ? OR wizard_status != ? OR type != ? OR capacity != ? OR remapped_blocks != ? " +
		                                                                   "OR command_timeouts != ? OR commands_aborted_initiator != ? OR commands_aborted_target != ? OR medium_errors != ?" +
		                                                                   "OR slow_commands != ? OR misc_error_count != ? OR " +
		                                                                   "enclosure_unique != ? OR apm_support != ? OR power_status != ?)", 
		                                                              ResultSet.TYPE_SCROLL_INSENSITIVE,
		                                                              ResultSet.CONCUR_READ_ONLY);
	      
	      diskstatus_del_all 		= AppSettings.con.prepareStatement("DELETE FROM DiskStatus",
	    		  ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  ResultSet.CONCUR_READ_ONLY);
	      
	      diskstatusDrop = AppSettings.con.prepareStatement("DROP TABLE DiskStatus",
				       ResultSet.TYPE_SCROLL_INSENSITIVE,
				       ResultSet.CONCUR_READ_ONLY);

	      diskstatusSelect = AppSettings.con.prepareStatement("select * from DiskStatus where disk_unique = ? AND san_wwn = ?",
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
			  
	      diskstatusEncl = AppSettings.con.prepareStatement("SELECT * FROM DiskStatus WHERE (enclosure_unique  = ? AND san_wwn = ?)",
	    		  			ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  			ResultSet.CONCUR_READ_ONLY);
	      
	      diskstatusInsert = AppSettings.con.prepareStatement("INSERT INTO DiskStatus VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                    ResultSet.CONCUR_READ_ONLY);
			  
	      // Returns status, wizard_status and type of one disk by disk_unique (1) and san_wwn (2).
	      diskstatusState = AppSettings.con.prepareStatement("select status, wizard_status, type from DiskStatus where disk_unique = ? AND san_wwn = ?",
	    		  			ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  			ResultSet.CONCUR_READ_ONLY);
	      
	      // One row per bay value recorded for an enclosure in DiskStatus.
	      diskstatusDistinct= AppSettings.con.prepareStatement("SELECT DISTINCT bay FROM DiskStatus WHERE enclosure_unique = ? AND san_wwn = ?", 
                                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                     ResultSet.CONCUR_READ_ONLY);		  
	      
	      // Lists only the disk_unique of every DiskStatus row in the SAN.
	      diskstatusQuery = AppSettings.con.prepareStatement("SELECT disk_unique from DiskStatus WHERE san_wwn = ?",
	    		  							ResultSet.TYPE_SCROLL_INSENSITIVE,
	    		  							ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters disk_unique (1), san_wwn (2).
	      diskstatusDelete = AppSettings.con.prepareStatement("DELETE FROM DiskStatus WHERE disk_unique = ? AND san_wwn = ?", 
                                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                ResultSet.CONCUR_READ_ONLY);
	      
	      //******************Tcp Ip Config Table*********************************************************
		  
	      tcp_del_sys	=	AppSettings.con.prepareStatement("DELETE FROM TcpIpConfig WHERE san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  
	      tcpQuery		=	AppSettings.con.prepareStatement("SELECT * FROM TcpIpConfig WHERE san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
	      
	      tcpDelete     =   AppSettings.con.prepareStatement("DELETE FROM TcpIpConfig WHERE mac_address = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  
	      tcpSelect     =   AppSettings.con.prepareStatement("SELECT * FROM TcpIpConfig WHERE mac_address = ? AND san_wwn = ? ",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  
	      tcpInsert     =   AppSettings.con.prepareStatement("INSERT INTO TcpIpConfig VALUES (?,?,?,?,?,?,?,?,?,?,?)",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: eight new values from dhcp_enabled to serial_number (1-8), san_wwn (9),
	      // mac_address (10), then the eight again (11-18).
	      tcpUpdate     =   AppSettings.con.prepareStatement("UPDATE TcpIpConfig SET dhcp_enabled = ? ,ip_address = ?, network_mask = ?, primary_dns = ?, " +
		  																"alternate_dns = ?, gateway_ip_address = ?, domain = ?, serial_number = ? " +
		  																"WHERE san_wwn = ? AND mac_address = ? AND (dhcp_enabled != ?  OR ip_address != ? " +
		  								                                                                    " OR network_mask != ?  OR primary_dns != ? " +
		  								                                                                    " OR alternate_dns != ?  OR gateway_ip_address != ? " +
		  								                                                                    " OR domain != ?  OR serial_number != ? )",
		  																ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  
	      tcp_del_all  =   AppSettings.con.prepareStatement("DELETE FROM TcpIpConfig ",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  
	      tcpDrop  =   AppSettings.con.prepareStatement("DROP TABLE TcpIpConfig",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  
		  //*********************AlertConfiguration table**************************************************
		  alertConfig_del_sys	=	AppSettings.con.prepareStatement("DELETE FROM AlertConfiguration WHERE san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  
	      alertConfigQuery		=	AppSettings.con.prepareStatement("SELECT * FROM AlertConfiguration WHERE san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
	      
	      alertConfigDelete     =   AppSettings.con.prepareStatement("DELETE FROM AlertConfiguration WHERE mac_address = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  
	      alertConfigInsert     =   AppSettings.con.prepareStatement("INSERT INTO AlertConfiguration VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
	      
	      // Parameters: 19 new values from smtp_enable to authentication_enable (1-19), san_wwn
	      // (20), then the same 19 in the same order (21-39). There is no mac_address condition,
	      // so every differing row of the SAN is rewritten with the same values.
	      alertConfigUpdate     =   AppSettings.con.prepareStatement("UPDATE AlertConfiguration SET smtp_enable = ?, snmp_enable = ?, warning_alerts = ?, status_alerts = ?, smtp_server_ip_address = ? ,smtp_server_domain = ? ," +
		                                                                        "smtp_subject = ?, smtp_sender = ?, smtp_recipient_0 = ?, " +
		                                                                        "smtp_recipient_1 = ?, application_alerts = ?, smtp_user_name = ?, smtp_password = ?, snmp_ip = ?, snmp_recipient = ?, " +
		                                                                        "snmp_warning_alerts = ?, snmp_status_alerts = ?, snmp_application_alerts = ?, authentication_enable = ? " +
		                                                                        "WHERE san_wwn = ? AND (smtp_enable != ? OR snmp_enable != ? OR warning_alerts != ? OR status_alerts != ? OR smtp_server_ip_address != ? OR smtp_server_domain != ? OR smtp_subject != ? " +
		                                                                        "OR smtp_sender != ? OR smtp_recipient_0 != ? OR smtp_recipient_1 != ? OR application_alerts != ? OR smtp_user_name != ? OR smtp_password != ? " +
		                                                                        "OR snmp_ip != ? OR snmp_recipient != ? OR snmp_warning_alerts != ? OR snmp_status_alerts != ? OR snmp_application_alerts != ? OR authentication_enable != ? )" ,
		                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  
	      alertConfig_del_all  =   AppSettings.con.prepareStatement("DELETE FROM AlertConfiguration ",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		  
		  alertConfigDrop  =   AppSettings.con.prepareStatement("DROP TABLE AlertConfiguration",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

	 } catch(Exception ex)
	 {
		 // Any exception ends preparation at the failing statement: an SQLException, or a
		 // NullPointerException when AppSettings.con is null. The constructor still returns
		 // normally. The only trace is this line, built from Convert's date and time strings,
		 // followed by the stack trace on System.out.
		 System.out.print( "\n" + "[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
		 ex.printStackTrace(System.out);
	 }

	}

}
