/*
 * Pairs a host address string with a port number.
 */
package com.telrazo.rts.http;

class IPAddressPort
{
	String ip_address;
	int port;

	public IPAddressPort(String ipAddress, int PortID)
	{
		ip_address = ipAddress;
		port = PortID;
	}

}
