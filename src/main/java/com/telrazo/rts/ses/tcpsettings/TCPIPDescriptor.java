/*
 * Converts one TCP/IP settings descriptor between the integer array read from the device and
 * string fields, and back into a byte buffer for a command. The constructor walks a fixed layout:
 * 4 flag bytes, 4 IP, 6 MAC, 2 skipped, 4 mask, 4 primary DNS, 4 alternate DNS, 4 gateway and 32
 * domain. getCommandDataBuffer writes the same offsets in the same order. ctrl_slot is handled
 * only when MainApp.isCSFSSelected() is false and SesVersion.TCP_VIA_SES is enabled, so both
 * directions depend on that shared global state.
 */
package com.telrazo.rts.ses.tcpsettings;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SesVersion;
import com.telrazo.rts.util.Convert;

public class TCPIPDescriptor {
	/**
	 * Read from the first flags entry and written into bits 24 to 31 of the flags word, only under
	 * the MainApp/SesVersion condition.
	 */
	public short ctrl_slot = 0;
	public String ip_address = "";
	public String mac_address = "";
	public String network_mask = "";
	public String primary_dns = "";
	public String alternate_dns = "";
	public String gateway_ip_address = "";
	public String domain = "";
	/**
	 * Size of the buffer getCommandDataBuffer allocates; the parsed descriptor length, or 64 with
	 * the no-argument constructor, which matches the 64 bytes the layout covers.
	 */
	public int length = 64;
	public boolean dhcp_enabled = false;

	public TCPIPDescriptor(int[] tcpip_descriptor, int len) {
		length = len;
		int offset = 0;
		int c = 0;
		short rightnibble = 0;
		short leftnibble = 0;
		short[] bits = null;
		short number = 0;

		int[] flags = new int[4];
		// Of these four entries only 0 and 3 are read.
		System.arraycopy(tcpip_descriptor, offset, flags, 0, 4);

		number = (short)flags[3];
		if (!MainApp.isCSFSSelected() && SesVersion.TCP_VIA_SES.isEnabled())
			ctrl_slot = (short)flags[0];

		// lowest bit of the flags byte tells whether DHCP is enabled
		rightnibble = Convert.getrightnibble(number);
		bits = Convert.parsenibble(rightnibble);
		if (bits[0] > 0)
			dhcp_enabled = true;
		else
			dhcp_enabled = false;

		offset += 4;
		ip_address = Convert.convertHexArrayToIpAddress(tcpip_descriptor, 4,
				offset);
		offset += 4;
		mac_address = Convert.convertHexArrayToMacAddress(tcpip_descriptor, 6,
				offset);
		offset += 6;
		// Two bytes after the MAC are skipped, so the mask starts at offset 16.
		offset += 2;
		network_mask = Convert.convertHexArrayToIpAddress(tcpip_descriptor, 4,
				offset);
		offset += 4;
		primary_dns = Convert.convertHexArrayToIpAddress(tcpip_descriptor, 4,
				offset);
		offset += 4;
		alternate_dns = Convert.convertHexArrayToIpAddress(tcpip_descriptor, 4,
				offset);
		offset += 4;
		gateway_ip_address = Convert.convertHexArrayToIpAddress(
				tcpip_descriptor, 4, offset);
		offset += 4;
		// Trimming drops padding around the domain, because trim removes characters up to and
		// including a space, NUL among them.
		domain = Convert.convertHexArrayToString(tcpip_descriptor, 32, offset)
				.trim();
		offset += 32;
	}

	public TCPIPDescriptor() {

	}

	public byte[] getCommandDataBuffer() {
		byte[] dataBuffer = null;
		int offset = 0;
		int flags = 0;

		dataBuffer = new byte[length];

		offset = 0;
		flags = (dhcp_enabled) ? 0x0001 : 0x0000;
		
		if(!MainApp.isCSFSSelected() && SesVersion.TCP_VIA_SES.isEnabled())
			flags |= (ctrl_slot << 24); 
		
		Convert.convertIntToHexArray(flags, dataBuffer, 4, offset);

		offset += 4;
		// An empty field leaves its bytes zero in the newly allocated buffer.
		if (ip_address.length() != 0) {
			Convert.convertIpAddressToHexArray(ip_address, dataBuffer, 4,
					offset);
		}
		offset += 4;
		if (!mac_address.trim().equals("")) {
			Convert.convertMacAddressToHexArray(mac_address, dataBuffer, 6,
					offset);
		}
		offset += 6;
		offset += 2;
		if (network_mask.length() != 0) {
			Convert.convertIpAddressToHexArray(network_mask, dataBuffer, 4,
					offset);
		}
		offset += 4;
		if (primary_dns.length() != 0) {
			Convert.convertIpAddressToHexArray(primary_dns, dataBuffer, 4,
					offset);
		}
		offset += 4;
		if (alternate_dns.length() != 0) {
			Convert.convertIpAddressToHexArray(alternate_dns, dataBuffer, 4,
					offset);
		}
		offset += 4;
		if (gateway_ip_address.length() != 0) {
			Convert.convertIpAddressToHexArray(gateway_ip_address, dataBuffer,
					4, offset);
		}
		offset += 4;
		if (domain.length() != 0) {
			Convert.convertStringToHexArray(domain, dataBuffer, 32, offset);
		}
		offset += 32;
		return dataBuffer;
	}
}
