package com.telrazo.rts.raidtecmanager;

/**
 * Exception raised by the Raidtec manager.
 */
public class RaidtecManagerException extends Exception {
}
