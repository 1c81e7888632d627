/*
 * Declares a subclass of RaidtecManagerException that adds no fields, constructors or methods of
 * its own.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.RaidtecManagerException;

public class DiskTooSmallException extends RaidtecManagerException {
}
