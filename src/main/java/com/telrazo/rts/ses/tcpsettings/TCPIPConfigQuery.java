/*
 * Loads every TcpIpConfig row for one SAN WWN into parallel lists, one entry per controller, so
 * index i in each getter refers to the same row. The query runs once in the constructor, and its
 * statement is closed afterwards. The populator uses the loaded MACs and count to choose between
 * insert and update.
 */
package com.telrazo.rts.ses.tcpsettings;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TCPIPConfigQuery {
	private PreparedStatement myTCPSanQuery;

	private String mySanWWN;

	/**
	 * Row count read in the constructor. Valid indexes for the getters run from 0 to this count
	 * minus one; higher ones throw from the list.
	 */
	private int myNumControllers;
	private List myIPs;
	private List myMacs;
	private List myUsesDHCP;
	private List myGateways;
	private List myDNS1s;
	private List myDNS2s;
	private List myDomains;
	private List myNetMasks;
	private List mySerials;

	public TCPIPConfigQuery(String pSanWWN) {
		mySanWWN = pSanWWN;
		myNumControllers = 0;
		myIPs = new ArrayList();
		myMacs = new ArrayList();
		myUsesDHCP = new ArrayList();
		myGateways = new ArrayList();
		myDNS1s = new ArrayList();
		myDNS2s = new ArrayList();
		myDomains = new ArrayList();
		myNetMasks = new ArrayList();
		mySerials = new ArrayList();

		try {
			// The field is new with each instance, so this always prepares it. A failed
			// preparation leaves it null and the object with no controllers.
			if (myTCPSanQuery == null) {
				PrepStmts();
			}
			if (myTCPSanQuery == null) {
				return;
			}
			myTCPSanQuery.clearParameters();
			myTCPSanQuery.setString(1, pSanWWN);
			ResultSet tcpInfo = myTCPSanQuery.executeQuery();
			tcpInfo.beforeFirst();
			while (tcpInfo.next()) {
				myNumControllers++;
				myUsesDHCP.add(new Boolean(tcpInfo
						.getBoolean("dhcp_enabled")));
				myIPs.add(tcpInfo.getString("ip_address"));
				myMacs.add(tcpInfo.getString("mac_address"));
				myNetMasks.add(tcpInfo.getString("network_mask"));
				myDNS1s.add(tcpInfo.getString("primary_dns"));
				myDNS2s.add(tcpInfo.getString("alternate_dns"));
				myGateways.add(tcpInfo
						.getString("gateway_ip_address"));
				myDomains.add(tcpInfo.getString("domain"));
				mySerials.add(tcpInfo.getString("serial_number"));
			}
		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		} finally {
			// Closing the statement also closes its result set.
			try {
				if (myTCPSanQuery != null) {
					myTCPSanQuery.close();
				}
			} catch (SQLException ex) {
				Convert.DisplayStackTrace(ex);
			}
		}
	}

	public int getNumCtrls() {
		return myNumControllers;
	}

	public boolean exists() {
		return getNumCtrls() > 0;
	}

	/*
	 * returns true if a controller exists with the given mac
	 */
	public boolean exists(String pMac) {
		// Compares the stored MACs with equals, so case and spacing must match exactly.
		for (Iterator myMacIt = myMacs.iterator(); myMacIt.hasNext();) {
			if ((myMacIt.next()).equals(pMac)) {
				return true;
			}
		}
		return false;
	}

	public String getSanWWN() {
		return mySanWWN;
	}

	/**
	 * Returns a new set, so duplicate IPs collapse, order is lost, and changes to the set do not
	 * affect this object.
	 */
	public Set getIPs() {
		return new HashSet(myIPs);
	}

	/**
	 * Unboxes the flag stored from the dhcp_enabled column.
	 */
	public boolean usesDHCP(int i) {
		return ((Boolean) myUsesDHCP.get(i)).booleanValue();
	}

	public String getIP(int i) {
		return (String) myIPs.get(i);
	}

	public String getMac(int i) {
		return (String) myMacs.get(i);
	}

	public String getGateway(int i) {
		return (String) myGateways.get(i);
	}

	public String getNetMask(int i) {
		return (String) myNetMasks.get(i);
	}

	public String getDNS1(int i) {
		return (String) myDNS1s.get(i);
	}

	public String getDNS2(int i) {
		return (String) myDNS2s.get(i);
	}

	public String getDomain(int i) {
		return (String) myDomains.get(i);
	}

	public String getSerial(int i) {
		return (String) mySerials.get(i);
	}

	public void PrepStmts() {
		try {
			myTCPSanQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM TCPIPConfig WHERE san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}
}
