package com.telrazo.rts.util;

/**
 * Class contains all default values that can be used in many classes 
 * without repeating same code. Good thing to have in some cases.
 */

public class DefaultValues {

	// TIME ELEMENTS
	// Time elements used in calculations when we need to figure out how old file is, how 
	// much time has passed between some time stamps etc.
	public static final int ONE_SECOND = 1000;
	/**
	 * Milliseconds: 60 * 1000 for a minute, 60 * 60,000 for an hour.
	 */
	public static final int ONE_MINUTE = 60000;
	public static final int ONE_HOUR = 3600000;
		
	// PRIORITY ELEMENTS
	// Some priorities that are used to assign priorities to threads.
	public static final int MIN_PRIORITY = 10;
	/**
	 * Lower numbers mean higher priority here, with MIN at 10 and MAX at 0. This is the opposite
	 * of Thread's scale, where 10 is highest.
	 */
	public static final int MAX_PRIORITY = 0;
	public static final int SECOND_PRIORITY = 1;
	public static final int THIRD_PRIORITY = 2;

	// VENDOR IDS
	// Section contains elements that are used to recognize some elements that have 
	// built in text vendor names that does not have to be the same (do not use brand names) 
	// and building a vendor id element that is used in all other places in other words 
	// it is hard coded, doing so we do not have bunch of string compare but only comparing 
	// integers
	public static final int RAIDTEC_CORP = 1;
	/**
	 * Vendor identity rests on integer comparison, so every ID, 1 included, must differ from the
	 * others.
	 */
	public static final int ZZYZX_PERIPH = 2;
	public static final int XTORE = 3;
	public static final int TELRAZO = 4;
	public static final int PROWARE = 5;
	public static final int VMETRO = 6;
	public static final int ARYSTOR = 7;
	public static final int NEWISYS = 8;
	public static final int DULCE = 9;

	//CONNECTION MODES
	// Set of values that are defined to be used as connection mods that can 
	// be provided as command line parameter so application know how to initialize.
	public static final int NORMAL_CONNECTION = 0;
	/**
	 * Chosen by command-line parameter. The values must stay distinct, with NORMAL_CONNECTION at
	 * 0.
	 */
	public static final int SES_FILES_ONLY = 1;
	public static final int USE_DEMO_DATABASE = 2;
	public static final int WAS_NORMAL_CONNECTION = 3;

	// CONTROLLER TYPES
	public static final int CONTROLLER_SCSI_SATA = 0;
	public static final int CONTROLLER_SSC = 1;
	public static final int CONTROLLER_FIBRE_SATA_2GB = 2;
	public static final int CONTROLLER_FIBRE_SATA_4GB = 3;
	public static final int CONTROLLER_UNKNOWN = 15;
	
	// FW Update Types
	public static final int NO_FW_UPDATE = 0;
	public static final int INVALID_NAME_FORMAT = 1;
	public static final int TEST_VERSION = 2;
	public static final int BETA_VERSION = 3;
	public static final int NEWER_RELEASE_VERSION = 4;

	// Graphic elements related
	public static final int INITIAL_SPLIT_LOCATION = 240;
	public static final int INITIAL_SPLIT_LOCATION_HORIZONTAL = 352;

}
