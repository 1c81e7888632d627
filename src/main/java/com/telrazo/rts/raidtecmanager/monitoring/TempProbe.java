/*
 * Identifies a temperature probe by index and asks a TempQuery whether that probe reports a bad
 * temperature for a SAN and enclosure. Index 0 is the backplane, and controller slots 1 and 2 use
 * their own slot number. Disk bays come after DISK_PROBE_OFFSET.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.dbrequests.TempQuery;

public class TempProbe {
	private int myIndex;
	public static final TempProbe BACKPLANE = new TempProbe(0);
	public static final int DISK_PROBE_OFFSET = 2;
	
	private TempProbe(final int index) {
		myIndex = index;
	}
	
	public int getIndex() {
		return myIndex;
	}
	
	private boolean exists(final TempQuery pQuery) {
		return pQuery.exists();
	}
	
	public boolean isTempBad(final String pSanWWN, final String pEncUnique) {
		// Look up whether this probe reports a bad temperature on the given SAN
		TempQuery probeSearch = new TempQuery(pSanWWN, pEncUnique, myIndex);

		return probeSearch.isTempBad();
	}
	
	public static TempProbe getDiskProbe(final int pBay) {
		assert pBay >= 0;
		// Bay 0 maps to index 3 (0+2+1) and bay 1 to index 4, so disk indexes never overlap the
		// backplane or the controller indexes.
		return new TempProbe(pBay+DISK_PROBE_OFFSET+1);
	}
	
	public static TempProbe getCtrlProbe(final int pSlot) {
		assert 1 <= pSlot && pSlot <= 2;
		return new TempProbe(pSlot);
	}
}
