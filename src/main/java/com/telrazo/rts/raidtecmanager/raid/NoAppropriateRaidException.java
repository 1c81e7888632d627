/*
 * Declares a checked exception that extends Exception directly and has only a no-argument
 * constructor, so it carries no message.
 */
package com.telrazo.rts.raidtecmanager.raid;

public class NoAppropriateRaidException extends Exception {
    public NoAppropriateRaidException() { super(); }
}
