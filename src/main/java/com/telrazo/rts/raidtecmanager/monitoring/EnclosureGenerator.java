package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure;

/**
 * Supplies the BaseEnclosure for getCtrlEnc and getExpEnc from a system's SAN WWN and an
 * enclosure's unique id.
 */
public interface EnclosureGenerator {
    
    BaseEnclosure getCtrlEnc(String pSanWWN, String pEncUnique);
    BaseEnclosure getExpEnc(String pSanWWN, String pEncUnique);

}
