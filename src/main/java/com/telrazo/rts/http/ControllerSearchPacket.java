/*
 * Holds one controller's reply to a network search along with its TCP/IP settings, and writes
 * those settings to the database. The parsing constructor fills the fields through ParseController
 * and then calls populateDB. ParseController follows a chain of SesPages.getData lists: in each
 * list, index 2 holds a value and index 3 holds the encoded next entry. populateDB builds SQLArgs
 * through the overridable getArgs. It inserts at once when a connection exists, and otherwise
 * queues the insert on the static dbOps, which every packet shares. copy and fillIn duplicate a
 * packet, and RemoveAll resets the parsed fields to their defaults.
 */
package com.telrazo.rts.http;

import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.raidtecmanager.dbrequests.SQLArgs;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.tcpsettings.TCPIPArgs;
import com.telrazo.rts.ses.tcpsettings.TCPIPConfigPopulator;
import com.telrazo.rts.ses.tcpsettings.TCPIPDescriptor;
import com.telrazo.rts.util.Action;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.ToDos;

import java.util.ArrayList;

public class ControllerSearchPacket
{
	protected static ToDos dbOps = new ToDos();

	SeekSANInterface listener;
	protected String san_wwn = " ";
	/**
	 * Set true only when ParseController reaches the end of its chain; every failure path sets it
	 * or leaves it false.
	 */
	protected boolean packetStateGood = false;

	//search packet  - Recived Data - response from each controller on the network
	public String macAddress = "";
	public String serialNumber = "";
	public int sesVersion = 0;
	public int ctrlSlot = 0;
	public String state = "NOTAVAIL";
	public int controllerType = 0;
	public int connectionId = 0;

	//derived from f2h packet
	public boolean dhcp_enabled = false;
	public String ip_address = "0.0.0.0";
	public String netmask = "0.0.0.0";
	public String gateway = "0.0.0.0";
	public String dns1 = "0.0.0.0";
	public String dns2 = "0.0.0.0";
	public String domain = "";

	protected String host;
	protected int clientPort;

	public ControllerSearchPacket()
	{
	}

	/**
	 * ip_address is preset to hostIP, so the host address remains if parsing fails before the IP
	 * entry. ParseController catches its own errors, so populateDB runs even after a failed parse
	 * and stores whatever fields were set.
	 */
	public ControllerSearchPacket(ArrayList ctrlSetupInfo, String hostIP, int clientPortID, SeekSANInterface newListener) 
	{
		try 
		{
			packetStateGood = false;		
			listener = newListener;
			host = hostIP;
			ip_address = hostIP;
			clientPort = clientPortID;
			ParseController(ctrlSetupInfo);
			populateDB();
		} 
		catch (Exception ex) 
		{
			Convert.DisplayStackTrace(ex);
		}
		
	}
	
	public ControllerSearchPacket(String hostIP, int clientPortID, SeekSANInterface newListener) 
	{
		try 
		{
			packetStateGood = false;		
			listener = newListener;
			host = hostIP;
			clientPort = clientPortID;
			populateDB();
		} 
		catch (Exception ex) 
		{
			Convert.DisplayStackTrace(ex);
		}
	}
	
	protected void updateConnectedEvents()
	{
		AppSettings.attemptConnectedEventUpdate();
	}
	
	public void populateDB()
	{
		// getArgs is overridden in subclasses, so the subclass decides what is stored; the args
		// are built from the field values at this moment.
		final SQLArgs args = getArgs();
		
		if (AppSettings.con != null)
		{
			// doNext is called ahead of this packet's own insert; only this direct path also
			// updates connected events, and the queued action below does not.
			dbOps.doNext();
			new TCPIPConfigPopulator().insertUpdate(args);
			updateConnectedEvents();
		}
		else
		{
			// no database connection yet, defer the insert
			dbOps.queue(new Action(){

				public boolean act()
				{
					new TCPIPConfigPopulator().insertUpdate(args);
					return true;
				}
			});
		}
	}
	
	/**
	 * Passes "" in the slot where the FX subclass passes san_wwn.
	 */
	protected SQLArgs getArgs()
	{
		return TCPIPArgs.getArgs(
				dhcp_enabled, 
				ip_address,
				macAddress,
				netmask,
				dns1,
				dns2,
				gateway,
				domain,
				new TCPIPDescriptor().length,
				"",
				serialNumber);
	}

	/**
	 * The no-argument constructor neither parses nor calls populateDB, so copying does not write
	 * to the database.
	 */
	public ControllerSearchPacket copy()
	{
		return new ControllerSearchPacket().fillIn(this);
	}
	
	/**
	 * Copies every field except san_wwn, which the FX subclass adds through its own overload;
	 * returns this so it can be chained.
	 */
	public ControllerSearchPacket fillIn(ControllerSearchPacket newCtrlPacket)
	{
		try
		{
			listener = newCtrlPacket.listener;
			packetStateGood = newCtrlPacket.packetStateGood;
			//search packet
			macAddress = newCtrlPacket.macAddress;
			serialNumber = newCtrlPacket.serialNumber;
			sesVersion = newCtrlPacket.sesVersion;
			ctrlSlot = newCtrlPacket.ctrlSlot;
			state = newCtrlPacket.state;
			controllerType = newCtrlPacket.controllerType;
			connectionId = newCtrlPacket.connectionId;

			//from f2h packet
			dhcp_enabled = newCtrlPacket.dhcp_enabled;
			ip_address = newCtrlPacket.ip_address;
			netmask = newCtrlPacket.netmask;
			gateway = newCtrlPacket.gateway;
			dns1 = newCtrlPacket.dns1;
			dns2 = newCtrlPacket.dns2;
			domain = newCtrlPacket.domain;

			host = newCtrlPacket.host;
			clientPort = newCtrlPacket.clientPort;
		} 
		catch (Exception ex) 
		{
			Convert.DisplayStackTrace(ex);
		}
		
		return this;
	}
	
	protected void ParseController(ArrayList ctrlSetupInfo)
	{
		try 
		{
			//{Server Description, supported target driver types, serial number, system controller connected to system parameter control block}

			serialNumber = (String) ctrlSetupInfo.get(2);
			
			// Index 3 of ctrlSetupInfo starts the chain, while the serial number is read directly
			// from index 2.
			ArrayList server = SesPages.getData((String) ctrlSetupInfo.get(3));
			//server container controller form network parameter control block description (page 0x40)
			
			ArrayList server_state = SesPages.getData((String) server.get(2));
			//server state
			state = (String) server_state.get(2);

			ArrayList type = SesPages.getData((String) server_state.get(3));
			//system controller type
			String controllerType = (String) type.get(2);

			ArrayList id = SesPages.getData((String) type.get(3));
			//system controller network args
			
			String temp_id = (String) id.get(2);
			
			
			
			try
			{
				// Only the first two characters count: if each maps to its hex digit value, "1A"
				// gives 1*16 + 10 = 26 and "7" gives 7, while an empty string gives 0.
				int con_id = 0;
				//two hex digits give the connection id
				if (temp_id.length() > 1)
				{
					char upperNibble = temp_id.charAt(0);
					char lowerNibble = temp_id.charAt(1);
	
					con_id = (Convert.covertCharToHexValue(upperNibble)) * 16;
					con_id += (Convert.covertCharToHexValue(lowerNibble));
				}
				else if (temp_id.length() == 1)
				{
					
					char onlyNibble = temp_id.charAt(0);
					
					con_id = (Convert.covertCharToHexValue(onlyNibble));
				} 
				else
				{
					//this is invalid, however malformed packets do come back
					con_id = 0;
				}
				
				connectionId = con_id;
			} 
			catch (Exception ex) 
			{
				// A conversion failure reports host and port to the listener and returns before
				// any network field is read.
				ex.printStackTrace(System.out);
				
				packetStateGood = false;
				listener.registerFailure(host, clientPort);
				return;
			}
			
			// A null entry here marks the packet failed; otherwise its own value is skipped and
			// only its link to the IP entry is followed.
			ArrayList name = SesPages.getData((String) id.get(3));			

			if (name != null) 
			{

				ArrayList system_ip = SesPages.getData((String) name.get(3));
				ip_address = (String) system_ip.get(2);
				
				ArrayList system_netmask = SesPages.getData((String) system_ip.get(3));
				netmask = (String) system_netmask.get(2);

				ArrayList system_gateway = SesPages.getData((String) system_netmask.get(3));
				gateway = (String) system_gateway.get(2);

				ArrayList system_dhcp = SesPages.getData((String) system_gateway.get(3));
				
				String dhcpString = (String) system_dhcp.get(2);
				// Case-insensitive: "on" in any case enables DHCP, and anything else disables it.
				if (dhcpString.toLowerCase().equals("on"))
				{
					dhcp_enabled = true;
				}
				else
				{
					dhcp_enabled = false;
				}
				packetStateGood = true;

			} 
			else 
			{
				listener.registerFailure(host, clientPort);
				packetStateGood = false;
			}
		} 
		catch (Exception ex) 
		{
			// Catches missing indexes, wrong casts and null lists; fields set before the failure
			// keep their parsed values.
			listener.registerFailure(host, clientPort);
			packetStateGood = false;
			Convert.DisplayStackTrace(ex);
		}
	}
	
	public boolean GetPacketState() 
	{
		return packetStateGood;
	}	
	
	/**
	 * Resets parsed and network fields only; listener, host, clientPort and san_wwn are kept.
	 */
	public void RemoveAll() 
	{
		try 
		{
			packetStateGood = false;
			//search packet
			macAddress = "";
			serialNumber = "";
			sesVersion = 0;
			ctrlSlot = 0;
			state = "NOTAVAIL";
			controllerType = 0;
			connectionId = 0;

			//from f2h packet
			dhcp_enabled = false;
			ip_address = "0.0.0.0";
			netmask = "0.0.0.0";
			gateway = "0.0.0.0";
			dns1 = "0.0.0.0";
			dns2 = "0.0.0.0";
			domain = "";
		} 
		catch (Exception ex) 
		{
			Convert.DisplayStackTrace(ex);
		}
	}
	
}
