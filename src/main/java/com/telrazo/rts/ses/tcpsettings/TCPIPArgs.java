/*
 * Defines a fixed set of named keys for one controller's TCP/IP settings and bundles a full set of
 * values into an SQLArgs map keyed by them. The constructor is private, so the constants declared
 * here are the only instances and each key is one shared object. The populator's ordering arrays
 * pick these keys to bind statement parameters.
 */
package com.telrazo.rts.ses.tcpsettings;

import com.telrazo.rts.raidtecmanager.dbrequests.SQLArgs;

public class TCPIPArgs {
    private TCPIPArgs(String pName) {
        myName = pName;
    }

    /**
     * Returns the label given at construction, such as "serial number" for SERIAL.
     */
    public String toString() {
        return myName;
    }

    public static final TCPIPArgs DHCP_ENABLED = new TCPIPArgs(
            "dhcp enabled");

    public static final TCPIPArgs IP = new TCPIPArgs("ip");

    public static final TCPIPArgs MAC = new TCPIPArgs(
            "mac address");

    public static final TCPIPArgs NET_MASK = new TCPIPArgs(
            "net mask");

    public static final TCPIPArgs DNS1 = new TCPIPArgs(
            "primary dns");

    public static final TCPIPArgs DNS2 = new TCPIPArgs(
            "secondary dns");

    public static final TCPIPArgs GATEWAY = new TCPIPArgs(
            "gateway");

    public static final TCPIPArgs DOMAIN = new TCPIPArgs("domain");

    public static final TCPIPArgs LENGTH = new TCPIPArgs("length");

    public static final TCPIPArgs SAN_WWN = new TCPIPArgs("san_wwn");

    public static final TCPIPArgs SERIAL = new TCPIPArgs("serial number");

    /**
     * Takes every setting by position, so two swapped String arguments still compile and land
     * under the wrong key.
     */
    public static SQLArgs getArgs(boolean pUseDHCP, String pIP, String pMac,
            String pNetMask, String pDNS1, String pDNS2, String pGateway,
            String pDomain, int pLen, String pSanWWN, String pSerial) {
        return new TcpSQLArgs(pUseDHCP, pIP, pMac, pNetMask, pDNS1,
                pDNS2, pGateway, pDomain, pLen, pSanWWN, pSerial);
    }

    private String myName;

    private static class TcpSQLArgs extends SQLArgs {
        public TcpSQLArgs(boolean pUseDHCP, String pIP, String pMac,
                String pNetMask, String pDNS1, String pDNS2,
                String pGateway, String pDomain, int pLen, String pSanWWN,
                String pSerial) {
            // The DHCP flag and the length are boxed because the map holds objects. The populator
            // reads IP, MAC and SAN_WWN back and casts them to String.
            myMap.put(DHCP_ENABLED, new Boolean(pUseDHCP));
            myMap.put(IP, pIP);
            myMap.put(MAC, pMac);
            myMap.put(NET_MASK, pNetMask);
            myMap.put(DNS1, pDNS1);
            myMap.put(DNS2, pDNS2);
            myMap.put(GATEWAY, pGateway);
            myMap.put(DOMAIN, pDomain);
            myMap.put(LENGTH, new Integer(pLen));
            myMap.put(SAN_WWN, pSanWWN);
            myMap.put(SERIAL, pSerial);
        }
    }
}
