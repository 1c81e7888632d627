package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure;

/**
 * Supplies the BaseEnclosure for getCtrlEnc and getExpEnc from a firmware and a petFirmware
 * string.
 */
public interface EnclosureGenerator {
    
    BaseEnclosure getCtrlEnc(String firmware, String petFirmware);
    BaseEnclosure getExpEnc(String firmware, String petFirmware);

}
