/*
 * Holds one disk's unique id, status and bay, with no setters after construction.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

/**
 * Class to encapsulate a DiskState.
 */
public class DiskState {
	private String unique;
	private int status;
	private int bay;

	public DiskState(final String diskUnique, final int diskStatus, final int diskBay) {
		unique = diskUnique;
		status = diskStatus;
		bay = diskBay;
	}

	public String getUnique() {
		return unique;
	}

	public int getStatus() {
		return status;
	}

	public int getBay() {
		return bay;
	}

	/**
	 * Equality and hash use only the unique id, so two states of the same disk with different
	 * status or bay count as one entry in sets and maps. A null id throws here.
	 */
	public boolean equals(final Object that) {
		return (that instanceof DiskState) && unique.equals(((DiskState) that).unique);
	}

	public int hashCode() {
		return unique.hashCode();
	}
}
