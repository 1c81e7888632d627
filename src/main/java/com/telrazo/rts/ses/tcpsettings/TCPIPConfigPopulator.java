/*
 * Writes controller TCP/IP settings into the TcpIpConfig table and reads or deletes rows there.
 * insertUpdate looks at the SAN WWN, the MAC and the rows a TCPIPConfigQuery finds for that WWN.
 * From these it decides whether to insert a row, update the row with the same MAC, or fill in the
 * MAC of the WWN's rows. The six prepared statements are shared fields that PrepStmts builds
 * together, and a method calls PrepStmts when its own statement is still null.
 */
package com.telrazo.rts.ses.tcpsettings;

import com.telrazo.rts.raidtecmanager.dbrequests.SQLArgs;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TCPIPConfigPopulator {

    /**
     * Returns the SAN WWN of the row with this IP, or the empty string when none matches or the
     * query fails. If several rows match, the loop keeps the last one, and with assertions enabled
     * it fails on the second.
     */
    public String findSAN(String pIP) {
        if (myTCPSelectStmt == null) {
            PrepStmts();
        }
        String sanWWN = "";
        try {
            myTCPSelectStmt.clearParameters();
            myTCPSelectStmt.setString(1, pIP);
            ResultSet mySelectResult = myTCPSelectStmt.executeQuery();

            mySelectResult.beforeFirst();
            for (int resCnt = 0; mySelectResult.next();) {
                sanWWN = mySelectResult.getString("san_wwn");
                resCnt++;
                assert resCnt <= 1 : "There are more than one TCPIPCONFIG records with the ip: "
                        + pIP;
            }
        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        }
        return sanWWN;
    }

    /**
     * Removes the row for this WWN and MAC pair. The MAC must be non-empty, but this is only
     * checked when assertions are enabled.
     */
    public void delete(String pSanWWN, String pMac) {
        assert pMac != null && !pMac.equals("");

        System.out.println("deleting: " + pSanWWN + " "
                + pMac);

        if (myTCPDeleteStmt == null) {
            PrepStmts();
        }
        try {
            myTCPDeleteStmt.clearParameters();
            myTCPDeleteStmt.setString(1, pSanWWN);
            myTCPDeleteStmt.setString(2, pMac);
            myTCPDeleteStmt.execute();
        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        }
    }

    /**
     * Branch order matters. An empty WWN goes straight to insert, and a matching MAC updates that
     * row in place. Only the first stored row's MAC is checked for blankness, so WWN "A" with a
     * single blank-MAC row gets that MAC filled in, while "A" with a row for another MAC gets a
     * second row.
     */
    public void insertUpdate(SQLArgs pArgs) {
        assert AppSettings.con != null : "not connected to database yet";

        String sanWWN = (String) pArgs.get(TCPIPArgs.SAN_WWN);
        String mac = (String) pArgs.get(TCPIPArgs.MAC);
        TCPIPConfigQuery tcpInfo = new TCPIPConfigQuery(sanWWN);
        // controllers reporting 0.0.0.0 are not stored
        if (!pArgs.get(TCPIPArgs.IP).equals("0.0.0.0"))
        {
            if (sanWWN.trim().equals("")) {
                insert(pArgs);
            } else if (tcpInfo.exists(mac)) {
                update(pArgs);
            } else if (tcpInfo.exists() && tcpInfo.getMac(0).trim().equals("")) {
                updateMac(pArgs);
            } else if (tcpInfo.exists()) {
                // a controller has been replaced
                insert(pArgs);
            } else
            {
                insert(pArgs);
            }
        }
    }

    /**
     * Overwrites the settings of the row that matches both WWN and MAC; those two values are only
     * used to find the row.
     */
    public void update(SQLArgs pArgs) {
        if (myTCPUpdateStmt == null) {
            PrepStmts();
        }
        try {
            myTCPUpdateStmt.clearParameters();
            pArgs.set(myTCPUpdateStmt, UPDATE_ORDERING);
            myTCPUpdateStmt.execute();
        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        }
    }

    public void updateMac(SQLArgs pArgs) {
        if (myTCPUpdateMacStmt == null) {
            PrepStmts();
        }
        try {
            myTCPUpdateMacStmt.clearParameters();
            pArgs.set(myTCPUpdateMacStmt, UPDATE_MAC_ORDERING);
            myTCPUpdateMacStmt.execute();
        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        }
    }

    /**
     * Inserts only when no row already has this IP and WWN pair, so the same report repeated adds
     * nothing. Moving to the last row and reading its number gives the row count, which is 0 for
     * an empty result.
     */
    public void insert(SQLArgs pArgs) {
        if (myTCPInsertStmt == null || doesIPExistQuery == null) {
            PrepStmts();
        }
        try {
            doesIPExistQuery.clearParameters();
            doesIPExistQuery.setString(1, (String) pArgs
                    .get(TCPIPArgs.IP));
            doesIPExistQuery.setString(2, (String) pArgs
                    .get(TCPIPArgs.SAN_WWN));
            ResultSet rs = doesIPExistQuery.executeQuery();
            rs.last();
            int num_rows = rs.getRow();

            if (num_rows == 0) {
                myTCPInsertStmt.clearParameters();
                pArgs.set(myTCPInsertStmt, INSERT_ORDERING);
                myTCPInsertStmt.execute();
            }
        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        }
    }

    private PreparedStatement myTCPSelectStmt;

    private PreparedStatement myTCPDeleteStmt;

    private PreparedStatement myTCPInsertStmt;

    private PreparedStatement myTCPUpdateStmt;

    private PreparedStatement myTCPUpdateMacStmt;

    private PreparedStatement doesIPExistQuery;

    /**
     * The INSERT names no columns, so these eleven keys must follow TcpIpConfig's column order.
     */
    private static final TCPIPArgs[] INSERT_ORDERING = new TCPIPArgs[] {
            TCPIPArgs.DHCP_ENABLED, TCPIPArgs.IP, TCPIPArgs.MAC,
            TCPIPArgs.NET_MASK, TCPIPArgs.DNS1,
            TCPIPArgs.DNS2, TCPIPArgs.GATEWAY, TCPIPArgs.DOMAIN,
            TCPIPArgs.LENGTH, TCPIPArgs.SAN_WWN, TCPIPArgs.SERIAL };

    /**
     * The first eight keys fill the SET list, and the last two, SAN_WWN then MAC, fill the WHERE
     * clause, giving the ten placeholders of the update.
     */
    private static final TCPIPArgs[] UPDATE_ORDERING = new TCPIPArgs[] {
            TCPIPArgs.DHCP_ENABLED, TCPIPArgs.IP,
            TCPIPArgs.NET_MASK, TCPIPArgs.DNS1, TCPIPArgs.DNS2,
            TCPIPArgs.GATEWAY, TCPIPArgs.DOMAIN, TCPIPArgs.SERIAL,
            TCPIPArgs.SAN_WWN, TCPIPArgs.MAC, };

    /**
     * Nine keys for the SET list, this time including MAC, then SAN_WWN for the WHERE clause.
     */
    private static final TCPIPArgs[] UPDATE_MAC_ORDERING = new TCPIPArgs[] {
            TCPIPArgs.DHCP_ENABLED, TCPIPArgs.IP, TCPIPArgs.MAC,
            TCPIPArgs.NET_MASK, TCPIPArgs.DNS1, TCPIPArgs.DNS2,
            TCPIPArgs.GATEWAY, TCPIPArgs.DOMAIN, TCPIPArgs.SERIAL,
            TCPIPArgs.SAN_WWN, };

    /**
     * Rebuilds all six statements at once and replaces any already prepared. They are
     * scroll-insensitive, which lets insert move to the last row to count results. If one
     * preparation throws, the statements after it keep their old values.
     */
    public void PrepStmts() {
        try {
            myTCPSelectStmt = AppSettings.con.prepareStatement(
                    "SELECT san_wwn FROM TcpIpConfig where ip_address = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            myTCPDeleteStmt = AppSettings.con.prepareStatement(
                    "DELETE FROM TcpIpConfig where " + "san_wwn=? AND mac_address=?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            myTCPInsertStmt = AppSettings.con
                    .prepareStatement(
                            "INSERT INTO TcpIpConfig VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            myTCPUpdateStmt = AppSettings.con.prepareStatement("UPDATE "
                    + "TcpIpConfig SET dhcp_enabled = ? ,ip_address = ?, "
                    + "network_mask = ?, primary_dns = ?, alternate_dns = ?, "
                    + "gateway_ip_address = ?, domain = ?, serial_number = ? "
                    + "WHERE san_wwn = ? AND mac_address = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            myTCPUpdateMacStmt = AppSettings.con.prepareStatement("UPDATE "
                    + "TcpIpConfig SET dhcp_enabled = ? ,ip_address = ?, "
                    + "mac_address = ?, network_mask = ?, primary_dns = ?, "
                    + "alternate_dns = ?, gateway_ip_address = ?, "
                    + "domain = ?, serial_number = ? "
                    + "WHERE san_wwn = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            doesIPExistQuery = AppSettings.con
                    .prepareStatement(
                            "Select * from TcpIpConfig where ip_address = ? and san_wwn = ?",
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);

        } catch (SQLException ex) {
            Convert.DisplayStackTrace(ex);
        }
    }
}
