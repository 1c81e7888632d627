package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.dbrequests.EnclosureQuery;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class to hold a snapshot of the disk-bay layout for a given san_wwn.
 */
public class DiskLayout {
//	Stores the set of disks of each enclosure:
	private Map disks;
//	List of enclosures:
	private Set encs;
	private String mySanWWN;
	private PreparedStatement diskLayoutQuery = null;

	/**
	 * Constructor that creates a snapshot of the layout of the disks on the 
	 * system with the given san_wwn.
	 * 
	 * @param pSanWWN
	 * 	The system to gather data on.
	 */
	public DiskLayout(String pSanWWN) {
		disks = new HashMap();
		encs = new HashSet();
		mySanWWN = pSanWWN;
//		Create list of disks in each enclosure:
		try {
			// The field is always null at this point, so each new DiskLayout prepares its own
			// statement through PrepStmts.
			if(diskLayoutQuery == null) {
				PrepStmts();
			}
			diskLayoutQuery.clearParameters();
			diskLayoutQuery.setString(1,mySanWWN);
			ResultSet layout = diskLayoutQuery.executeQuery();
			// beforeFirst needs a scrollable result set, which PrepStmts requests with
			// TYPE_SCROLL_INSENSITIVE.
			layout.beforeFirst();
			EnclosureQuery lister = new EnclosureQuery(mySanWWN);
			// This replaces the empty set created above with the enclosure list from
			// EnclosureQuery.
			encs = lister.getUniques();
			while(layout.next()) {
				EncKey key = new EncKey(layout.getString("enclosure_unique"),layout.getString("san_wwn"));
				// Disks are grouped per enclosure key. A repeated disk_unique in one enclosure
				// keeps its first row, because HashSet.add does not replace an equal element.
				if(disks.containsKey(key)) {
					((Set) disks.get(key)).add(new DiskState(layout.getString("disk_unique"), layout.getInt("status"), layout.getInt("bay")));
				} else {
					disks.put(key, (Set) new HashSet(Collections.singleton(getDS(layout.getString("disk_unique"),layout.getInt("status"),layout.getInt("bay")))));
				}
			}
			layout.close();
			diskLayoutQuery.close();
		}
		catch( SQLException e) {
			// Errors are only displayed. The layout keeps whatever rows were read before the
			// failure, and the caller gets no exception.
			Convert.DisplayStackTrace(e);
		}
		finally {
			try {
				if(diskLayoutQuery != null) {
					diskLayoutQuery.close();
				}
			} catch(SQLException e) {
				Convert.DisplayStackTrace(e);
			}
		}
	}

	protected DiskState getDS(final String unique, final int status, final int bay) {
		return new DiskState(unique, status, bay);
	}

	/**
	 * Is this DiskLayout still the same in the current DB?
	 * 
	 * @return
	 * 	True if current DB has the same layout as we do, else false.
	 */
	public boolean isTheSame() {
		// Each call builds a new layout, so it runs a fresh query.
		return this.equals(new DiskLayout(mySanWWN));
	}

//	Update this object's data:
	public void update() {
		// Only encs and disks are replaced. mySanWWN stays the same.
		DiskLayout dl = new DiskLayout(mySanWWN);
		encs = dl.encs;
		disks = dl.disks;
	}

	/**
	 * Is this DiskLayout different in the current DB?
	 * 
	 * @return
	 * 	True if the current DB has a different layout than we do, else false.
	 */
	public boolean hasChanged() {
		return !isTheSame();
	}

	/**
	 * Two DiskLayouts are equal if they have the same enclosures and the same
	 * disks with the same status and bays.
	 */
	public boolean equals(final Object that) {
		// disks.equals compares DiskStates by unique id alone, so the extra check is needed to
		// catch status or bay changes.
		return (that instanceof DiskLayout) &&
			encs.equals(((DiskLayout) that).encs) &&
			disks.equals(((DiskLayout) that).disks) &&
			statusAndBaysUnchanged((DiskLayout) that);
	}

	/**
	 * Check if physical disk installation has changed.
	 * 
	 * This method compares the disk status and bay installation from this
	 * instance and that. I.e., check if bay or disk status has changed, with
	 * the assumption that the removal and introduction of disks has already
	 * been taken care of.
	 * 
	 * @param that
	 * @return
	 */
	public boolean statusAndBaysUnchanged(final DiskLayout that) {
		// Disks are matched by unique id. This assumes both sets hold the same disks, which
		// equals() checks first.
		Set theseDisks = this.getDisks();
		Set thoseDisks = that.getDisks();
		if(theseDisks.size() != thoseDisks.size()) {
			return false;
		}
		Map thoseDisksMap = new HashMap();
		for(Iterator thoseDisksIt = thoseDisks.iterator(); thoseDisksIt.hasNext(); ) {
			Object d = thoseDisksIt.next();
			thoseDisksMap.put(d, d);
		}
		Iterator theseDisksIt = theseDisks.iterator();
		DiskState myDisk, otherDisk;
		while(theseDisksIt.hasNext()) {
			myDisk = (DiskState) theseDisksIt.next();
			otherDisk = (DiskState) thoseDisksMap.get(myDisk);
			if(otherDisk == null) {
				return false;
			}
			if(myDisk.getStatus() != otherDisk.getStatus() || myDisk.getBay() != otherDisk.getBay()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Layouts that are equal have equal disks maps, so this stays consistent with equals.
	 */
	public int hashCode() {
		return disks.hashCode();
	}

	/**
	 * Gets a list of all of the disks that are in this DiskLayout that are not
	 * present in a layout generated from the current DB with the same san_wwn.
	 * 
	 * @return
	 * 	A list of removed DiskState objects in the form of a HashSet.
	 */
	public Set getRemoved() {
		// getDisks returns a new set, so removeAll below does not touch this layout's map.
		Set removedDisks = this.getDisks();
		DiskLayout cur = new DiskLayout(mySanWWN);
//		removed disks are in the old layout but missing from the current layout,
//		plus the disks absent in the current layout.
		Set curDisks = cur.getDisks();
		removedDisks.removeAll(curDisks);
		// Disks with status 4 (absent) count as removed even though the DB still lists them.
		removedDisks.addAll(cur.getAbsentDisks());
		// Side effect: this layout adopts the current disks, so a later getAdded compares against
		// them. encs is not refreshed here.
		disks = cur.disks;
		return removedDisks;
	}

	/**
	 * Gets a list of all of the disks that are in a layout generated from the
	 * current DB with the same san_wwn but not this DiskLayout.
	 * 
	 * @return
	 * 	A list of added DiskState objects in the form of a HashSet.
	 */
	public Set getAdded() {
		// This queries the current DB but leaves this layout unchanged.
		Set addedDisks = (new DiskLayout(mySanWWN)).getDisks();
		addedDisks.removeAll(this.getDisks());
		return addedDisks;
	}

	/**
	 * Returns a filtered copy. The stored map is not modified.
	 */
	public Set getPresentDisks() {
		Set disks = getDisks();
		Iterator diskIt = disks.iterator();
		while(diskIt.hasNext()) {
			DiskState disk = (DiskState) diskIt.next();
//			status 4: absent
			if(disk.getStatus()== DiskStatusDescriptor.DISK_ACCESS_MISSING ) {
				diskIt.remove();
			}
		}
		return disks;
	}

	public Set getAbsentDisks() {
		Set disks = getDisks();
		Iterator diskIt = disks.iterator();
		while(diskIt.hasNext()) {
			DiskState disk = (DiskState) diskIt.next();
			if(disk.getStatus() != DiskStatusDescriptor.DISK_ACCESS_MISSING ) {
				diskIt.remove();
			}
		}
		return disks;
	}

	/**
	 * Returns a list of all the DiskState objects comprised by this DiskLayout.  
	 * 
	 * @return
	 * 	A list of all the disks in this layout in the form of a HashSet of 
	 * 	DiskState objects.
	 */
	public Set getDisks() {
		// Merges every enclosure into one set. A unique id found in two enclosures appears once.
		Set allDisks = new HashSet();
		for(Iterator encIt = disks.values().iterator(); encIt.hasNext(); ) {
			allDisks.addAll((Set) encIt.next());
		}
		return allDisks;
	}

//  Selects disk_unique, status, enclosure_unique, bay and san_wwn of
//  each disk installed on a given system.
	void PrepStmts() throws SQLException {
		// The result set is scroll-insensitive and read-only so the constructor can call
		// beforeFirst.
		diskLayoutQuery = AppSettings.con.prepareStatement("SELECT disk_unique, status, enclosure_unique, bay, san_wwn FROM DiskStatus WHERE san_wwn = ? ",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
	}

//	Key of an enclosure on a system:
	private class EncKey {
		private String key;
		public EncKey(final String enclosureUnique, final String sanWWN) {
			key = enclosureUnique + sanWWN;
		}
		public String key() {
			return key;
		}
		public boolean equals(final Object that) {
			if(!(that instanceof EncKey)) {
				return false;
			}
			return this.key.equals(((EncKey) that).key);
		}
		public int hashCode() {
			return key.hashCode();
		}
	}
}
