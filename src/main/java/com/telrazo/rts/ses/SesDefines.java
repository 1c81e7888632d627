/*
 * Holds int constants for the enclosure code in separate groups: device (element) types, status
 * codes, receive diagnostic page codes, voltage sensor descriptor numbers and nominal sensor
 * values. The standard page codes are below 0x80 and the vendor ones start at 0x80. Each group is
 * its own number space, so equal values in different groups are unrelated. The status codes and
 * the temperature value have no public modifier and are visible only within this package.
 */
package com.telrazo.rts.ses;

/*
 * Defines for the SES Enclosure.
 */
public class SesDefines
{
    // Device types
    public static final int DISK                        = 0x01;
    /**
     * These are device type codes, with DISK = 0x01 just above. BBU and LOG_ELEMENT use 0x80 and
     * 0x81, the same numbers as the RAID_CONFIGURATION and RAID_STATUS page codes, so a value only
     * has meaning together with the group it was read for.
     */
    public static final int POWER_SUPPLY                = 0x02;
    public static final int COOLING_ELEMENT             = 0x03;
    public static final int TEMPERATURE_SENSORS         = 0x04;
    public static final int AUDIBLE_ALARM               = 0x06;
    public static final int ENCLOSURE_SERVICES_CONTROLLER = 0x07;
    public static final int DISPLAY                     = 0x0C;
    public static final int SCSIPORT                    = 0x0F;
    public static final int COMMUNICATIONS_PORT         = 0x11;
    public static final int VOLTAGE_SENSOR              = 0x12;
    public static final int TARGET                      = 0x14;
    public static final int ARRAYDEVICE                 = 0x17;
    public static final int BBU                         = 0x80;
    public static final int LOG_ELEMENT                 = 0x81;

    // Status Codes
    static final int UNSUPPORTED                        = 0;
    /**
     * Status codes run from UNSUPPORTED = 0 to NOTAVAIL = 7 with no gaps, so each value in 0..7
     * maps to exactly one name.
     */
    static final int OK                                 = 1;
    static final int CRITICAL                           = 2;
    static final int NONCRITICAL                        = 3;
    static final int UNRECOVERABLE                      = 4;
    static final int NOTINSTALLED                       = 5;
    static final int UNKNOWN                            = 6;
    static final int NOTAVAIL                           = 7;

    // Receive diagnostic page codes
    public static final int SUPPORTED_DIAGNOSTICS       = 0x00;
    public static final int ENCLOSURE_CONFIGURATION     = 0x01;
    public static final int ENCLOSURE_STATUS            = 0x02;
    public static final int THRESHOLD_IN               = 0x05;
    public static final int ELEMENT_DESCRIPTOR          = 0x07;

    // Vendor defined Receive diagnostic page codes
    public static final int RAID_CONFIGURATION          = 0x80;
    /**
     * Vendor page codes start at RAID_CONFIGURATION = 0x80, and every standard page code above is
     * below 0x08.
     */
    public static final int RAID_STATUS                 = 0x81;
    public static final int RAID_COMMAND                = 0x82;
    public static final int LUN_MAPPING                 = 0x83;
    public static final int CHANNEL_STATUS              = 0x84;
    public static final int LOGIN_STATUS                = 0x85;
    public static final int ERROR_LOGGING               = 0x86;
    public static final int CONTROLLER_ALIVE_STATUS     = 0x87;
    public static final int RAID_PROFILE                = 0x88;
    public static final int FILE_TABLE                  = 0x89;
    public static final int SAN_USER                    = 0x8A;
    public static final int SAN_LICENCE                 = 0x8B;
    public static final int SAN_NUMBERS                 = 0x8C;
    public static final int GENERATION_CODE_PAGE        = 0x8F;
    public static final int EXTENDED_UPDATE             = 0x90;
    public static final int RAID_STATUS_EXTENDED        = 0x91;
    public static final int FRIENDLY_NAME               = 0x92;
    public static final int PERFORMANCE_MONITORING      = 0x95;
    public static final int CACHE_PERFORMANCE           = 0x96;
    public static final int CONTROLLER_CONFIGURATION    = 0x97;

    /**
     * The vendor codes are not contiguous: none of them equals 0x8D, 0x8E, 0x93, 0x94 or 0x98, so
     * a lookup keyed on these names leaves those values unmatched.
     */
    public static final int DISK_STATUS                 = 0x99;
    public static final int DISK_REMAPPED_SECTORS       = 0x9A;
    public static final int TCPIP_SETUP                 = 0x9B;
    public static final int SCHEDULER_CONFIGURATION     = 0x9C;
    public static final int ALERT_NOTIFICATION          = 0x9D;
    public static final int ALERT_LOG_PAGE              = 0x9E;
    public static final int LV_CONFIGURATION            = 0x9F;

    // backplane voltage sensor descriptor numbers
    public static final int BACKPLANE_VOLTAGE_SENSOR_12v  = 1;
    /**
     * Sensor descriptor numbers form three blocks of four: backplane 1-4, controller 1 5-8 and
     * controller 2 9-12. Each block is in the order 12v, 2.5v, 3.3v, VCC, so block b (0 for the
     * backplane) and position p (1-4) give 4*b + p. For example, the controller 2 3.3v sensor is
     * 4*2 + 3 = 11.
     */
    public static final int BACKPLANE_VOLTAGE_SENSOR_2_5v = 2;
    public static final int BACKPLANE_VOLTAGE_SENSOR_3_3v = 3;
    public static final int BACKPLANE_VOLTAGE_SENSOR_VCC  = 4;

    public static final int CONTROLLER_1_VOLTAGE_SENSOR_12v  = 5;
    public static final int CONTROLLER_1_VOLTAGE_SENSOR_2_5v = 6;
    public static final int CONTROLLER_1_VOLTAGE_SENSOR_3_3v = 7;
    public static final int CONTROLLER_1_VOLTAGE_SENSOR_VCC  = 8;

    public static final int CONTROLLER_2_VOLTAGE_SENSOR_12v  = 9;
    public static final int CONTROLLER_2_VOLTAGE_SENSOR_2_5v = 10;
    public static final int CONTROLLER_2_VOLTAGE_SENSOR_3_3v = 11;
    public static final int CONTROLLER_2_VOLTAGE_SENSOR_VCC  = 12;

    // NOMINAL VOLTAGE
    public static final int NOMINAL_VALUE_12_VOLT_SENSOR     = 1200;
    /**
     * Each nominal value is the voltage in the matching sensor name times 100, e.g. 12v gives 1200
     * and 2.5v gives 250. The VCC value is the same 330 as the 3.3v one.
     */
    public static final int NOMINAL_VALUE_2_5_VOLT_SENSOR    = 250;
    public static final int NOMINAL_VALUE_3_3_VOLT_SENSOR    = 330;
    public static final int NOMINAL_VALUE_VCC_VOLT_SENSOR    = 330;

    // Temperature Sensor
    static final int NOMINAL_VALUE_TEMP_SENSOR              = 31;

}
